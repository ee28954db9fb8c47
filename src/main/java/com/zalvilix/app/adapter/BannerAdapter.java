/*
 * Supplies the pages of a rolling banner pager, one full-width image per BannerItem. Each page is
 * inflated fresh in getView, which picks a key string from the item and hands the trimmed image
 * URL to the shared ImageLoader. URLs ending in "gif" go to the GIF loader and all others to the
 * width-based loader. setBanners swaps the list and triggers a redraw.
 */
package com.zalvilix.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.BannerItem;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.views.rollviewpager.RollPagerView;
import com.zalvilix.app.views.rollviewpager.adapter.BasePagerAdapter;

import java.util.List;

public class BannerAdapter extends BasePagerAdapter {

    /**
     * Read directly by getItemCount and getView, so it must be non-null before the pager asks for
     * pages.
     */
    private List<BannerItem> banners;

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public BannerAdapter(RollPagerView viewPager, List<BannerItem> banners) {
        super(viewPager);
        this.banners = banners;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView advImg = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout
                .item_banner_view, container, false);
        advImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Key passed to the loader: the banner version if set, else the info URL, else the literal
        // "banner".
        String sign = "banner";
        BannerItem banner = banners.get(position);
        if (!TextUtils.isEmpty(banner.getBannerVer())) {
            sign = banner.getBannerVer();
        } else if (!TextUtils.isEmpty(banner.getBannerInfoUrl())) {
            sign = banner.getBannerInfoUrl();
        }

        if (banner != null && !TextUtils.isEmpty(banner.getBannerUrl())) {

            String url = banner.getBannerUrl().trim();
            // Case-sensitive suffix check after trimming: "a.gif " becomes "a.gif" and goes to
            // displayGif, while "a.GIF" falls through to displayUrlWidth. Both use the same
            // default drawable.
            if (url.length() > 3 && TextUtils.equals(url.substring(url.length()-3), "gif"))
            ImageLoader.getInstance().displayGif(url,advImg, R.drawable
                    .img_banner_default_new,sign);
            else
                ImageLoader.getInstance().displayUrlWidth(url,advImg, R
                            .drawable.img_banner_default_new,sign);
        }
        return advImg;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
