package com.zalvilix.app.util;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

/**
 * App-wide constants: bundle keys, server result and status codes, request codes and folders.
 * The server speaks the same codes, so its stand-in uses these values.
 */
public class Constants {

    // bundle keys (the literals that other screens read for the same extras)
    public static final String nextActyKey = "nextActy";
    public static final String imgTopKey = "imgTop";
    public static final String authenTitleKey = "authenTitle";
    public static final String isFinishKey = "isFinish";
    public static final String msgTypeKey = "msgType";
    public static final String urlKey = "url";
    public static final String webTitleKey = "webTitle";
    public static final String itemTypeKey = "itemType";
    public static final String verifyTitleKey = "verifyTitle";

    // authorType of MyAuthorizationActivity: pick an authorization for a verification, or for an assessment
    public static final String verifyKey = "verify";
    public static final String resultKey = "result";

    // analytics event ids
    public static final String shouQuanKey = "ShouQuan";
    public static final String saoMaKey = "SaoMa";
    public static final String duanXinKey = "DuanXin";

    // result codes of the server
    public static final String errorCode1001 = "1001";
    public static final String errorCode2001 = "2001";
    public static final String errorCode4001 = "4001";

    // message categories: system, verification, account
    public static final String errorCode11001 = "11001";
    public static final String errorCode11002 = "11002";
    public static final String errorCode11003 = "11003";

    // verification types: education, job, colleague, skill, reputation, line background, identity
    public static final String eventCode1001 = "1001";
    public static final String eventCode1002 = "1002";
    public static final String eventCode1003 = "1003";
    public static final String eventCode1004 = "1004";
    public static final String eventCode1005 = "1005";
    public static final String eventCode1006 = "1006";
    public static final String eventCode1007 = "1007";

    // packages (verifyType / packageCode): full, basic, custom; zeroLabel is a single item
    public static final String stepOne = "1";
    public static final String stepTwo = "2";
    public static final String stepThree = "3";
    public static final String zeroLabel = "0";
    public static final String oneMark = "1";
    public static final String twoMark = "2";
    public static final String threeMark = "3";

    // report filters: type (all, full, basic, single) and status (all, same, differ, no result)
    public static final int zeroCode = 0;
    public static final int oneCode = 1;
    public static final int twoCode = 2;
    public static final int threeCode = 3;
    public static final int bgZero = 0;
    public static final int bgOne = 1;
    public static final int bgTwo = 2;
    public static final int bgThree = 3;

    // report verifyStatus: no result, same, differ
    public static final String zeroText = "0";
    public static final String oneText = "1";
    public static final String twoText = "2";

    // orderStat: waiting for payment, verifying, 2/3 closed, finished, report deleted, 6 verifying
    public static final String kindZero = "0";
    public static final String kindOne = "1";
    public static final String kindTwo = "2";
    public static final String kindThree = "3";
    public static final String kindFour = "4";
    public static final String noneValue = "5";
    public static final String kindSix = "6";

    // userAuten: not authenticated, passed, under review, failed; verifyAuthenStatus
    public static final String selectZero = "0";
    public static final String selectOne = "1";
    public static final String selectTwo = "2";
    public static final String pickOne = "1";
    public static final String pickTwo = "2";
    public static final String pickThree = "3";
    public static final String authenPassed = "1";

    // switches and flags
    public static final String offFlag = "0";
    public static final String onFlag = "1";
    public static final String switchOff = "0";
    public static final String switchOn = "1";
    public static final String checkedFlag = "1";
    public static final String releasedFlag = "0";
    public static final String pressedFlag = "1";
    public static final String normalType = "normal";

    // expireStatus / isAuthenOutDate: valid, out of date
    public static final String enabledMark = "0";
    public static final String disabledMark = "1";

    // sex: verifySex female/male, enterpriseHrSex male/female
    public static final String resultFail = "0";
    public static final String resultOk = "1";
    public static final String replyOk = "1";
    public static final String replyTwo = "2";

    // verification results: phaseZero is the good one, replyTwoAlt shows nothing
    public static final String phaseZero = "0";
    public static final String replyTwoAlt = "2";

    // authorization verifyStatus
    public static final String typeZero = "0";
    public static final String typeFour = "4";

    // custom verification item verifyStatus
    public static final String choiceOne = "1";
    public static final String choiceTwo = "2";
    public static final String choiceThree = "3";

    // post assessment state
    public static final String stateTwo = "2";
    public static final String stateThree = "3";
    public static final String stateFour = "4";
    public static final String stateFive = "5";
    public static final String stateSix = "6";

    // resume verifyResult
    public static final String modeZero = "0";
    public static final String modeOne = "1";
    public static final String modeTwo = "2";
    public static final String modeThree = "3";
    public static final String modeFour = "4";

    // message types
    public static final String indexZero = "0";
    public static final String indexOne = "1";
    public static final String indexTwo = "2";
    public static final String indexThree = "3";
    public static final String indexFour = "4";
    public static final String indexFive = "5";
    public static final String indexSix = "6";
    public static final String indexSeven = "7";
    public static final String indexEight = "8";
    public static final String indexNine = "9";
    public static final String indexTen = "10";
    public static final String indexEleven = "11";

    // feedback types
    public static final String pageZero = "0";
    public static final String pageOne = "1";
    public static final String pageTwo = "2";
    public static final String pageThree = "3";
    public static final String pageFour = "4";
    public static final String pageFive = "5";
    public static final String pageSix = "6";

    // pending report actions
    public static final String optZero = "0";
    public static final String optOne = "1";
    public static final String optTwo = "2";

    // LoginActivity modes: request and result codes of the screen to open after the login
    public static final int typeIndex0 = 0;
    public static final int typeIndex2 = 2;
    public static final int typeIndex3 = 3;
    public static final int typeIndex5 = 5;
    public static final int typeIndex7 = 7;
    public static final int typeIndex8 = 8;
    public static final int typeIndex9 = 9;
    public static final int typeIndex16 = 16;
    public static final int typeIndex17 = 17;
    public static final int typeIndex18 = 18;
    public static final int typeIndex19 = 19;
    public static final int typeIndex20 = 20;
    public static final int typeIndex21 = 21;

    // pay results sent through Cache under alipayMsgKey
    public static final String alipayMsgKey = "alipayMsg";
    public static final int disabledInt = 0;
    public static final int enabledInt = 1;
    public static final int okCode = 2;
    public static final String MSG_PAY_RESULT = alipayMsgKey;
    public static final int PAY_SUCCESS = enabledInt;
    public static final int PAY_COMPLETED = okCode;

    // "qrImgVerify" once the QR image is cached
    public static final int maxAttempts = 1;

    public static final String[] chineseNumerals = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    // photo kinds: the folder of an upload in the OSS bucket
    public static final String photoTypeChartered = "chartered";
    public static final String photoTypeIdentity = "identity";
    public static final String photoTypeFeedback = "feedback";
    public static final String photoTypeUser = "user";

    // folders: picturesDir under the external storage, imageDir its full path
    public static final String picturesDir = "zalvilix/images";
    public static final String imageDir = Environment.getExternalStorageDirectory() + "/" + picturesDir + "/";

    /** A new object key in the bucket for an upload of the given photo kind. */
    public static String getUploadPath(String photoType) {
        return photoType + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /** The file a shared image is written to. */
    public static String getImagePath() {
        new File(imageDir).mkdirs();
        return imageDir + "share.png";
    }
}
