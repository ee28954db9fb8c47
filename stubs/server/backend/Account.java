/*
 * Part of the backend server stand-in: one enterprise account as the server keeps it in memory.
 */
package backend;

public class Account {
    public final String userCode;
    public String mobile;
    public String password;
    public String token;

    Account(String userCode, String mobile, String password) {
        this.userCode = userCode;
        this.mobile = mobile;
        this.password = password;
    }
}
