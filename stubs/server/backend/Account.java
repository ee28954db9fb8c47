/*
 * Part of the backend server stand-in: one enterprise account as the server keeps it in memory.
 */
package backend;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class Account {
    public final String userCode;
    public String mobile;
    public String password;
    public String token;
    /** Authentication status (userAuten: "0" none, "1" passed, "2" under review, "3" failed) and role. */
    public String enterpriseAuthen = "0";
    public String userRole = "1";
    /** The wallet's balance (a new account's is 0) and the pay password, null until one is set. */
    public BigDecimal balance = BigDecimal.ZERO;
    public String payPwd;
    /** The points the daily sign-in page has given (a new account has none). */
    public int userIntegral;
    /** The HR profile and enterprise contact data (the Mine tab's data pages, a transfer's new HR); image is the avatar's URL. */
    public String enterpriseName = "";
    public String enterpriseHrName = "";
    public String enterpriseHrSex = "";
    public String enterpriseHrJob = "";
    public String enterpriseHrMobile = "";
    public String educationSchoolName = "";
    public String educationGrade = "";
    public String educationStartTime = "";
    public String image = "";
    /** The authentication record the enterprise or staff save keeps (field name to value). */
    public final Map<String, String> authenRecord = new LinkedHashMap<>();

    Account(String userCode, String mobile, String password) {
        this.userCode = userCode;
        this.mobile = mobile;
        this.password = password;
    }
}
