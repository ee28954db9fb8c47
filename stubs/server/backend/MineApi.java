/*
 * Part of the backend server stand-in: the Mine tab's profile data (jobs A22, A27, A28): the HR
 * profile and enterprise contact data of the token's account, read and saved. A save keeps each
 * field it sends empty (the HR profile sends the sex and job empty, and no image when the avatar
 * stays).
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
                a.enterpriseName = text(call, "enterpriseName", a.enterpriseName);
                a.enterpriseHrName = text(call, "enterpriseHrName", a.enterpriseHrName);
                a.enterpriseHrSex = text(call, "enterpriseHrSex", a.enterpriseHrSex);
                a.enterpriseHrJob = text(call, "enterpriseHrJob", a.enterpriseHrJob);
                a.enterpriseHrMobile = text(call, "enterpriseHrMobile", a.enterpriseHrMobile);
                a.educationSchoolName = text(call, "educationSchoolName", a.educationSchoolName);
                a.educationGrade = text(call, "educationGrade", a.educationGrade);
                a.educationStartTime = text(call, "educationStartTime", a.educationStartTime);
                a.image = text(call, "image", a.image);
            }
            return Answers.item(Answers.OK, "保存成功");
        });
    }

    /** The field's trimmed value, or the one kept when it is sent empty or not at all. */
    private static String text(Call call, String name, String kept) {
        String value = call.field(name);
        return value == null || value.trim().isEmpty() ? kept : value.trim();
    }
}
