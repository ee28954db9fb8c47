/*
 * Part of the backend server stand-in: the verification reports as the report screens read them
 * (jobs V26-V33). A person's report is a candidate's report (Candidates, with its outcome) on an
 * order of the account (Orders); one order's report is also read while it is being verified, for
 * each person it lists. The server renders the report and resume pages as HTML from that state
 * (answered in the envelope's plaintext mode, as the app reads them), keeps the overall
 * report's e-mails with TalentApi's, writes each print as a one-page PDF that the app downloads,
 * deletes all reports of a person, and searches the talent pool's resumes and reports (TalentApi's
 * rows, by name, mobile or code). TalentApi serves the single report's and the resume's e-mail,
 * the report history and the bulk deletes.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.zalvilix.app.util.Constants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportApi {

    /** The PDFs written for printing, by the name in their download URL. */
    private final Map<String, byte[]> pdfs = new LinkedHashMap<>();
    private final BackendServer server;

    ReportApi(BackendServer server) {
        this.server = server;
        server.on("/get/report/html", this::orderPage);
        server.on("/get/overall/report/html", call -> page(call, reports(call, null)));
        server.on("/get/resume/html", call -> {
            Candidates.Candidate candidate = resumeOf(call);
            return Answers.plaintext(candidate == null ? Answers.fail("1004", "简历不存在") : Answers.ok(resumeHtml(candidate)));
        });
        server.on("/send/overall/report/email", call -> {
            List<Orders.Order> reports = reports(call, null);
            String to = call.field("enterpriseEmail");
            if (reports.isEmpty() || to == null || to.trim().isEmpty()) {
                return Answers.outcome("3003", "没有可发送的内容");
            }
            List<String> orderCodes = new ArrayList<>();
            for (Orders.Order order : reports) {
                orderCodes.add(order.orderCode);
            }
            synchronized (server.talentApi.emails) {
                server.talentApi.emails.add(new TalentApi.Email(to, call.field("verifyCode"), String.join(",", orderCodes)));
            }
            return Answers.outcome(Answers.OK, "发送成功");
        });
        server.on("/download/report", call -> download(call, reports(call, call.field("orderCode")), null));
        server.on("/download/overall/report", call -> download(call, reports(call, null), null));
        server.on("/download/resume", call -> download(call, null, resumeOf(call)));
        server.onRaw("/pdf/", this::servePdf);
        server.on("/report/deleteAll", call -> {
            Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
            List<Orders.Order> reports = reports(call, null);
            if (reports.isEmpty()) {
                return Answers.outcome("1004", "没有可删除的报告");
            }
            for (Orders.Order order : reports) {
                candidate.reports.remove(order.orderCode);
                order.moveTo(Constants.noneValue, null);
            }
            return Answers.outcome(Answers.OK, "删除成功");
        });
        server.on("/get/report/search", call -> Answers.page(matching(call, server.talentApi.reports(call.account, null, null)), call));
        server.on("/get/resume/search", call -> Answers.page(matching(call, server.talentApi.resumes(call.account, 0)), call));
    }

    /** The account's reports of the candidate, oldest first: all of them, or the one of the order code. */
    private List<Orders.Order> reports(Account account, String verifyCode, String orderCode) {
        Candidates.Candidate candidate = server.candidates.of(account, verifyCode);
        List<Orders.Order> found = new ArrayList<>();
        for (String code : candidate == null ? new ArrayList<String>() : new ArrayList<>(candidate.reports.keySet())) {
            Orders.Order order = server.orders.get(account, code);
            if (order != null && (orderCode == null || code.equals(orderCode))) {
                found.add(order);
            }
        }
        return found;
    }

    private List<Orders.Order> reports(Call call, String orderCode) {
        return reports(call.account, call.field("verifyCode"), orderCode);
    }

    private Candidates.Candidate resumeOf(Call call) {
        Candidates.Candidate candidate = server.candidates.of(call.account, call.field("verifyCode"));
        return candidate == null || candidate.resumeCode == null ? null : candidate;
    }

    /** The rows whose name, mobile, resume or order code holds the call's keyword. */
    private static List<JsonObject> matching(Call call, List<JsonObject> rows) {
        String keyword = String.valueOf(call.field("searchCondition")).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            for (String field : new String[]{"verifyName", "verifyMobile", "resumeCode", "orderCode"}) {
                if (!keyword.isEmpty() && row.has(field) && row.get(field).getAsString().contains(keyword)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

    private Object page(Call call, List<Orders.Order> reports) {
        if (reports.isEmpty()) {
            return Answers.plaintext(Answers.fail("1004", "报告不存在"));
        }
        return Answers.plaintext(Answers.ok(reportPage(reportHtml(server.candidates.of(call.account, call.field("verifyCode")), reports))));
    }

    /** One order's report, being verified or finished: the section of each person listed (verifyCode may list several). */
    private Object orderPage(Call call) {
        Orders.Order order = server.orders.get(call.account, call.field("orderCode"));
        StringBuilder sections = new StringBuilder();
        if (order != null && Arrays.asList(Constants.kindOne, Constants.kindSix, Constants.kindFour).contains(order.orderStat)) {
            for (String code : Orders.split(call.field("verifyCode"))) {
                Candidates.Candidate candidate = server.candidates.of(call.account, code);
                if (candidate != null && order.verifyCodes.contains(code)) {
                    sections.append(reportHtml(candidate, Collections.singletonList(order)));
                }
            }
        }
        return sections.length() == 0 ? Answers.plaintext(Answers.fail("1004", "报告不存在"))
                : Answers.plaintext(Answers.ok(reportPage(sections.toString())));
    }

    private Object download(Call call, List<Orders.Order> reports, Candidates.Candidate resume) {
        List<String> lines = new ArrayList<>();
        if (resume != null) {
            lines.add("Resume " + resume.resumeCode + " of " + resume.verifyCode);
            lines.add("Mobile " + resume.verifyMobile);
        } else if (reports != null && !reports.isEmpty()) {
            lines.add("Verification report of " + call.field("verifyCode"));
            for (Orders.Order order : reports) {
                lines.add("Order " + order.orderCode + ", package " + order.verifyType + ", items " + String.join(" ", order.items)
                        + ", finished " + date(order.updateTime));
            }
        } else {
            return Answers.ok(Answers.obj("result", "1004", "downloadUrl", ""));
        }
        String name;
        synchronized (pdfs) {
            name = "R" + (pdfs.size() + 1) + ".pdf";
            pdfs.put(name, pdf(lines));
        }
        return Answers.ok(Answers.obj("result", Answers.OK, "downloadUrl", server.url() + "/pdf/" + name));
    }

    private boolean servePdf(HttpExchange exchange) throws IOException {
        byte[] bytes;
        synchronized (pdfs) {
            bytes = pdfs.get(exchange.getRequestURI().getPath().substring("/pdf/".length()));
        }
        if (bytes == null) {
            return false;
        }
        BackendServer.send(exchange, 200, "application/pdf", bytes);
        return true;
    }

    /** A one-page PDF (A4, Helvetica 12) showing the lines, which are ASCII. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 72 790 Td");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[^ -~]|[()\\\\]", "?")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The report page of the sections. One line, quotes single, as the app's plaintext reading needs. */
    private static String reportPage(String sections) {
        return "<html><head><meta charset='utf-8'><title>核验报告</title></head><body>" + sections + "</body></html>";
    }

    /** A person's section: the person, then each order with its items, finished with the outcome, or being verified. */
    private String reportHtml(Candidates.Candidate candidate, List<Orders.Order> reports) {
        StringBuilder html = new StringBuilder("<h2>").append(candidate.verifyName).append(" 核验报告</h2><p>手机：")
                .append(candidate.verifyMobile).append("　职位：").append(candidate.verifyJob).append("</p>");
        for (Orders.Order order : reports) {
            String outcome = candidate.reports.get(order.orderCode);
            boolean finished = Constants.kindFour.equals(order.orderStat);
            html.append("<h3>").append(order.totalName).append("（订单 ").append(order.orderCode).append("）</h3><ul>");
            for (String item : order.items) {
                html.append("<li>").append(server.orders.names.getOrDefault(item, item)).append("：").append(!finished ? "核验中"
                        : Candidates.REPORT_SAME.equals(outcome) ? "信息一致"
                        : Candidates.REPORT_DIFFER.equals(outcome) ? "存在不一致" : "暂无结果").append("</li>");
            }
            html.append("</ul>");
            if (finished) {
                html.append("<p>完成时间：").append(date(order.updateTime)).append("</p>");
            }
        }
        return html.toString();
    }

    private static String resumeHtml(Candidates.Candidate candidate) {
        return "<html><head><meta charset='utf-8'><title>简历</title></head><body><h2>" + candidate.verifyName
                + " 的简历</h2><p>编号：" + candidate.resumeCode + "</p><p>手机：" + candidate.verifyMobile + "</p><p>职位："
                + candidate.verifyJob + "</p><p>性别：" + ("0".equals(candidate.verifySex) ? "女" : "男") + "</p></body></html>";
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
