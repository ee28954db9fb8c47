/*
 * Turns a backend status code string into a Chinese message for the user, through four similar
 * lookup tables that differ in wording and in which codes they cover. Each method starts from a
 * default text and walks an if/else-if chain of TextUtils.equals tests, so the first matching code
 * sets the message and any code not listed keeps the default. The methods share no state and can
 * be called in any order.
 */
package com.zalvilix.app.framework.okHttp;

import android.text.TextUtils;

public class ErrorCodeUtils {
    /***
     * 预下单失败判断
     */
    public static String httpPreOrderErrorCode(String status,String appNo){
        // Default for every status not matched below, including a null status, because
        // TextUtils.equals returns false when only one side is null. This text has a space after
        // the full-width comma, so it is not the same string as the retry message used for 6666.
        String errorMsg="数据异常， 请重试";
        // A status of "0" gives the bare "数据异常" here, while httpErrorPayCode maps "0" to the retry
        // text and httpErrorSaveVerify has no "0" branch at all.
        if(TextUtils.equals(status, "0")){
            errorMsg ="数据异常";
        }else if(TextUtils.equals(status, "6666")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "9999")){
            // 9999, 8888 and 7777 are tested separately but all yield the same "数据异常处理" text, and
            // the same grouping repeats in every method.
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "8888")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "7777")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "6001")){
            // 6001 maps to the server-maintenance text in all four tables, and no other code does.
            errorMsg ="服务器维护";
        }else if(TextUtils.equals(status, "1005") || TextUtils.equals(status, "1002")) {
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "4001")){
            //余额不足
            errorMsg ="余额不足，请充值";
        }else if(TextUtils.equals(status, "4003")){
            //支付密码存在
            errorMsg ="支付密码存在";
        }else if(TextUtils.equals(status, "4004")){
            //支付密码不存在
            errorMsg ="支付密码不存在";
        }else if(TextUtils.equals(status, "4006")){
            //支付失败请重新支付
            errorMsg ="支付失败，请重新支付";
        }else if(TextUtils.equals(status, "2013")){
            //密码错误
            errorMsg ="密码错误";
        }else if(TextUtils.equals(status, "2012")){
            //身份证姓名不匹配
            errorMsg ="身份证姓名不匹配，请正确输入";
        }else if(TextUtils.equals(status, "2011")){
            //没有授权
            errorMsg ="没有授权";
        }else if(TextUtils.equals(status, "2010")){
            //企业未认证
            errorMsg ="企业未认证";
        }else if(TextUtils.equals(status, "2008")){
            //用户名或密码错误
            errorMsg ="用户名或密码错误";
        }else if(TextUtils.equals(status, "2007")){
            //用户不存在
            errorMsg ="该用户不存在";
        }else if(TextUtils.equals(status, "2006")){
            //用户已存在
            errorMsg ="用户已存在";
        }else if(TextUtils.equals(status, "2005")){
            //验证码获取失败 请重新获取验证码
            errorMsg ="请重新获取验证码";
        }else if(TextUtils.equals(status, "2004")){
            //验证码不正确请输入正确验证码
            errorMsg ="请输入正确验证码";
        }else if(TextUtils.equals(status, "2003")){
            //短信发送频率过高
            errorMsg ="短信发送太过频繁";
        }else if(TextUtils.equals(status, "2002")){
            //短信发送失败
            errorMsg ="短信发送失败";
        }else if(TextUtils.equals(status, "1004")){
            // 1004 gives a generic operation-failed text here, in httpErrorCode and in
            // httpErrorSaveVerify, but httpErrorPayCode gives it a recharge-order message.
            errorMsg ="操作失败";
        }else if(TextUtils.equals(status, "3004")){
            // 3004 is handled only in this method; the other tables return the default for it.
            errorMsg ="订单取消";
        }else if(TextUtils.equals(status, "3002")){
            // This is the only branch that uses appNo. It is appended with no separator, so appNo
            // "A1" yields "该人才未填写A1", and a null appNo appends the literal "null" through string
            // concatenation.
            errorMsg ="该人才未填写"+appNo;
        }

        // The returned string is never null, since every path assigns a literal or a
        // concatenation.
        return errorMsg;
    }

    /***
     * 请求接口错误码
     */
    public static String httpErrorCode(String status){
        // Same lookup as httpPreOrderErrorCode but without the appNo argument. The differences are
        // that 2013, 2007 and 2006 use longer or reworded texts, 3004 falls through to the
        // default, and 3002 no longer mentions appNo.
        String errorMsg="数据异常， 请重试";
        if(TextUtils.equals(status, "0")){
            errorMsg ="数据异常";
        }else if(TextUtils.equals(status, "6666")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "9999")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "8888")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "7777")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "6001")){
            errorMsg ="服务器维护";
        }else if(TextUtils.equals(status, "1002")||TextUtils.equals(status, "1005")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "4001")){
            errorMsg ="余额不足，请充值";
        }else if(TextUtils.equals(status, "4003")){
            //支付密码存在
            errorMsg ="支付密码存在";
        }else if(TextUtils.equals(status, "4004")){
            //支付密码不存在
            errorMsg ="支付密码不存在";
        }else if(TextUtils.equals(status, "4006")){
            //支付失败请重新支付
            errorMsg ="支付失败，请重新支付";
        }else if(TextUtils.equals(status, "2013")){
            //密码错误
            errorMsg ="密码错误，请重新输入";
        }else if(TextUtils.equals(status, "2012")){
            //身份证姓名不匹配
            errorMsg ="身份证姓名不匹配，请正确输入";
        }else if(TextUtils.equals(status, "2011")){
            //没有授权
            errorMsg ="没有授权";
        }else if(TextUtils.equals(status, "2010")){
            //企业未认证
            errorMsg ="企业未认证";
        }else if(TextUtils.equals(status, "2008")){
            //用户名或密码错误
            errorMsg ="用户名或密码错误";
        }else if(TextUtils.equals(status, "2007")){
            //用户不存在
            errorMsg ="用户不存在";
        }else if(TextUtils.equals(status, "2006")){
            //用户已存在
            errorMsg ="用户已经存在";
        }else if(TextUtils.equals(status, "2005")){
            //验证码获取失败 请重新获取验证码
            errorMsg ="请重新获取验证码";
        }else if(TextUtils.equals(status, "2004")){
            //验证码不正确请输入正确验证码
            errorMsg ="请输入正确验证码";
        }else if(TextUtils.equals(status, "2003")){
            //短信发送太过频繁
            errorMsg ="短信发送太过频繁";
        }else if(TextUtils.equals(status, "2002")){
            //短信发送失败
            errorMsg ="短信发送失败";
        }else if(TextUtils.equals(status, "1004")){
            errorMsg ="操作失败";
        }else if(TextUtils.equals(status, "3001")||TextUtils.equals(status, "3002")||TextUtils.equals(status, "3003")){
            // 3001, 3002 and 3003 collapse into the retry text here; only httpErrorSaveVerify
            // gives 3001 and 3002 distinct messages.
            errorMsg ="数据异常，请重试";
        }

        return errorMsg;
    }

    /***
     * 请求接口错误码
     */
    public static String httpErrorSaveVerify(String status){
        // Differs from httpErrorCode in coverage. There is no "0" branch, so "0" returns the
        // default text, and 2003 is also absent and falls to the default. 3001 and 3002 get their
        // own record messages, 3003 is not listed, and 2014 is recognised only here.
        String errorMsg="数据异常， 请重试";
        if(TextUtils.equals(status, "6666")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "9999")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "8888")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "7777")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "6001")){
            errorMsg ="服务器维护";
        }else if(TextUtils.equals(status, "1002")||TextUtils.equals(status, "1005")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "2013")){
            //密码错误
            errorMsg ="密码错误，请重新输入";
        }else if(TextUtils.equals(status, "2012")){
            //身份证姓名不匹配
            errorMsg ="身份证姓名不匹配，请正确输入";
        }else if(TextUtils.equals(status, "2011")){
            //没有授权
            errorMsg ="没有授权";
        }else if(TextUtils.equals(status, "2010")){
            //企业未认证
            errorMsg ="企业未认证";
        }else if(TextUtils.equals(status, "2008")){
            //用户名或密码错误
            errorMsg ="用户名或密码错误";
        }else if(TextUtils.equals(status, "2007")){
            //用户不存在
            errorMsg ="用户不存在";
        }else if(TextUtils.equals(status, "2006")){
            //用户已存在
            errorMsg ="用户已经存在";
        }else if(TextUtils.equals(status, "2005")){
            //验证码获取失败 请重新获取验证码
            errorMsg ="请重新获取验证码";
        }else if(TextUtils.equals(status, "2004")){
            //验证码不正确请输入正确验证码
            errorMsg ="请输入正确验证码";
        }else if(TextUtils.equals(status, "4001")){
            errorMsg ="余额不足，请充值";
        }else if(TextUtils.equals(status, "4003")){
            //支付密码存在
            errorMsg ="支付密码存在";
        }else if(TextUtils.equals(status, "4004")){
            //支付密码不存在
            errorMsg ="支付密码不存在";
        }else if(TextUtils.equals(status, "4006")){
            //支付失败请重新支付
            errorMsg ="支付失败，请重新支付";
        }else if(TextUtils.equals(status, "3002")){
            // In this table 3002 is the record-missing case and 3001 is the record-exists case.
            errorMsg ="记录不存在";
        }else if(TextUtils.equals(status, "3001")){
            errorMsg ="记录已存在";
        }else if(TextUtils.equals(status, "1004")){
            errorMsg ="操作失败";
        }else if(TextUtils.equals(status, "2012")){
            errorMsg ="身份证姓名不匹配";
        }else if(TextUtils.equals(status, "2014")){
            errorMsg ="操作太频繁，请稍后再试";
        }else if(TextUtils.equals(status, "2002")){
            //短信发送失败
            errorMsg ="短信发送失败";
        }

        return errorMsg;
    }
    /***
     * 充值判断
     */
    public static String httpErrorPayCode(String status){
        // Covers the same codes as httpErrorCode except 3001 and 3003, and adds 4002 for a failed
        // recharge. 1004 is reworded to a recharge-order-creation failure, and "0" maps to the
        // retry text rather than the bare "数据异常".
        String errorMsg="数据异常， 请重试";
        if(TextUtils.equals(status, "0")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "6666")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "9999")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "8888")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "7777")){
            errorMsg ="数据异常处理";
        }else if(TextUtils.equals(status, "6001")){
            errorMsg ="服务器维护";
        }else if(TextUtils.equals(status, "1002")||TextUtils.equals(status, "1005")){
            errorMsg ="数据异常，请重试";
        }else if(TextUtils.equals(status, "2013")){
            //密码错误
            errorMsg ="密码错误，请重新输入";
        }else if(TextUtils.equals(status, "2012")){
            //身份证姓名不匹配
            errorMsg ="身份证姓名不匹配，请正确输入";
        }else if(TextUtils.equals(status, "2011")){
            //没有授权
            errorMsg ="没有授权";
        }else if(TextUtils.equals(status, "2010")){
            //企业未认证
            errorMsg ="企业未认证";
        }else if(TextUtils.equals(status, "2008")){
            //用户名或密码错误
            errorMsg ="用户名或密码错误";
        }else if(TextUtils.equals(status, "2007")){
            //用户不存在
            errorMsg ="用户不存在";
        }else if(TextUtils.equals(status, "2006")){
            //用户已存在
            errorMsg ="用户已经存在";
        }else if(TextUtils.equals(status, "2005")){
            //验证码获取失败 请重新获取验证码
            errorMsg ="请重新获取验证码";
        }else if(TextUtils.equals(status, "2004")){
            //验证码不正确请输入正确验证码
            errorMsg ="请输入正确验证码";
        }else if(TextUtils.equals(status, "2003")){
            //短信发送太过频繁
            errorMsg ="短信发送太过频繁";
        }else if(TextUtils.equals(status, "2002")){
            //短信发送失败
            errorMsg ="短信发送失败";
        }else if(TextUtils.equals(status, "1004")){
            //充值订单创建失败
            errorMsg ="充值订单创建失败";
        }else if(TextUtils.equals(status, "4001")){
            errorMsg ="余额不足，请充值";
        }else if(TextUtils.equals(status, "4003")){
            //支付密码存在
            errorMsg ="支付密码存在";
        }else if(TextUtils.equals(status, "4004")){
            //支付密码不存在
            errorMsg ="支付密码不存在";
        }else if(TextUtils.equals(status, "4006")){
            //支付失败请重新支付
            errorMsg ="支付失败，请重新支付";
        }else if(TextUtils.equals(status, "4002")){
            //充值失败
            errorMsg ="充值失败";
        }else if(TextUtils.equals(status, "3002")){
            // 3002 keeps the generic retry text, as in httpErrorCode.
            errorMsg ="数据异常，请重试";
        }

        return errorMsg;
    }
}
