/*
 * Feeds a RollPagerView banner with one full-bleed image page per NewsItemBean, loading each
 * page's picture from the item's image URL through ImageLoader with a loading placeholder.
 * setBanners swaps the list and refreshes the pager.
 */
package com.zalvilix.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvilix.app.R;
import com.zalvilix.app.entity.NewsItemBean;
import com.zalvilix.app.util.image.ImageLoader;
import com.zalvilix.app.views.rollviewpager.RollPagerView;
import com.zalvilix.app.views.rollviewpager.adapter.BasePagerAdapter;

import java.util.List;

public class BannerAdapter2 extends BasePagerAdapter {

    private List<NewsItemBean> banners;

    public void setBanners(List<NewsItemBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public BannerAdapter2(RollPagerView viewPager, List<NewsItemBean> banners) {
        super(viewPager);
        this.banners = banners;
    }

    @Override
    public View getView(ViewGroup container, int position) {

        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner_view, container, false);
        // Padding is cleared and FIT_XY stretches the picture to fill the whole page, ignoring its
        // aspect ratio.
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final NewsItemBean item = banners.get(position);
        ImageLoader.getInstance().displayUrl(item.getImgUrl(), imageView, R.drawable.icon_news_loading);

        return imageView;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero pages instead of failing.
        return banners == null ? 0 : banners.size();
    }

}
