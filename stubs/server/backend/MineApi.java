/*
 * Part of the backend server stand-in: the Mine tab's profile data (jobs A22, A27, A28): the HR
 * profile and enterprise contact data of the token's account, read and saved. A save without an
 * image keeps the avatar the account has.
 */
package backend;

public class MineApi {

    MineApi(BackendServer server) {
        server.on("/get/enterprise/hr", call -> {
            Account a = call.account;
            return Answers.ok(Answers.obj("enterpriseName", a.enterpriseName, "enterpriseHrName", a.enterpriseHrName,
                    "enterpriseHrSex", a.enterpriseHrSex, "enterpriseHrJob", a.enterpriseHrJob,
                    "enterpriseHrMobile", a.enterpriseHrMobile.isEmpty() ? a.mobile : a.enterpriseHrMobile,
                    "educationSchoolName", a.educationSchoolName, "educationGrade", a.educationGrade,
                    "educationStartTime", a.educationStartTime, "image", a.image));
        });
        server.on("/save/enterprise/hr", call -> {
            Account a = call.account;
            synchronized (a) {
                a.enterpriseName = text(call, "enterpriseName");
                a.enterpriseHrName = text(call, "enterpriseHrName");
                a.enterpriseHrSex = text(call, "enterpriseHrSex");
                a.enterpriseHrJob = text(call, "enterpriseHrJob");
                a.enterpriseHrMobile = text(call, "enterpriseHrMobile");
                a.educationSchoolName = text(call, "educationSchoolName");
                a.educationGrade = text(call, "educationGrade");
                a.educationStartTime = text(call, "educationStartTime");
                if (!text(call, "image").isEmpty()) {
                    a.image = text(call, "image");
                }
            }
            return Answers.item(Answers.OK, "保存成功");
        });
    }

    private static String text(Call call, String name) {
        String value = call.field(name);
        return value == null ? "" : value.trim();
    }
}
