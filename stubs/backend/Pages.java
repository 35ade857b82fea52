/*
 * 后台替身生成的文件：纯色占位 PNG、可打印的维保记录 PDF、H5 与主控制柜的 HTML 页面、升级安装包。
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class Pages {

    // ---------------------------------------------------------------- PNG

    /** 一个纯色图形（rect 矩形 / circle 圆 / round 圆角矩形），其余透明 */
    static byte[] png(int w, int h, int rgb, String shape) {
        byte[] raw = new byte[h * (1 + w * 4)];
        int radius = Math.min(w, h) / 5;
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; //行过滤方式：无
            for (int x = 0; x < w; x++) {
                boolean inside;
                if ("circle".equals(shape)) {
                    double dx = (x + 0.5 - w / 2.0) / (w / 2.0);
                    double dy = (y + 0.5 - h / 2.0) / (h / 2.0);
                    inside = dx * dx + dy * dy <= 1;
                } else if ("round".equals(shape)) {
                    int cx = Math.max(radius - x, Math.max(0, x - (w - 1 - radius)));
                    int cy = Math.max(radius - y, Math.max(0, y - (h - 1 - radius)));
                    inside = cx <= 0 || cy <= 0 || cx * cx + cy * cy <= radius * radius;
                } else {
                    inside = true;
                }
                raw[i++] = (byte) (inside ? rgb >> 16 : 0);
                raw[i++] = (byte) (inside ? rgb >> 8 : 0);
                raw[i++] = (byte) (inside ? rgb : 0);
                raw[i++] = (byte) (inside ? 255 : 0);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream dh = new DataOutputStream(header);
            dh.writeInt(w);
            dh.writeInt(h);
            dh.write(new byte[]{8, 6, 0, 0, 0}); //8 位 RGBA
            chunk(out, "IHDR", header.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (!deflater.finished()) {
                compressed.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- PDF

    /**
     * 一份 A4 的 PDF：标题加逐行文字，满页自动换页。中文用 PDF 阅读器自带的宋体（STSong-Light，UniGB-UCS2-H 编码），
     * 文字按 UCS-2 十六进制写入。
     */
    static byte[] pdf(String title, List<String> lines) {
        int perPage = 38;
        List<List<String>> pages = new ArrayList<>();
        for (int i = 0; i < lines.size() || pages.isEmpty(); i += perPage) {
            pages.add(lines.subList(Math.min(i, lines.size()), Math.min(lines.size(), i + perPage)));
        }
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages.size(); p++) {
            kids.append(6 + p * 2).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>");
        objects.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>");
        objects.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        for (int p = 0; p < pages.size(); p++) {
            StringBuilder content = new StringBuilder("BT\n");
            int y = 790;
            if (p == 0) {
                content.append("/F1 16 Tf 1 0 0 1 60 ").append(y).append(" Tm <").append(hex(title)).append("> Tj\n");
                y -= 36;
            }
            content.append("/F1 11 Tf\n");
            for (String line : pages.get(p)) {
                content.append("1 0 0 1 60 ").append(y).append(" Tm <").append(hex(line)).append("> Tj\n");
                y -= 19;
            }
            content.append("/F1 9 Tf 1 0 0 1 280 30 Tm <").append(hex("第 " + (p + 1) + " 页 / 共 " + pages.size() + " 页")).append("> Tj\nET\n");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (7 + p * 2) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (!Character.isSurrogate(c) && c >= 0x20) {
                sb.append(String.format("%04X", (int) c));
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- HTML

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 简单的移动端页面：标题加若干行 "名称：值"，可再跟一张表格 */
    static String html(String title, List<String[]> rows, String[] tableHead, List<String[]> table) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(title)).append("</title><style>body{font-family:sans-serif;margin:12px;color:#333}"
                        + "h1{font-size:18px;color:#1F3A93}dl{margin:0}dt{float:left;clear:left;width:7em;color:#777}"
                        + "dd{margin:0 0 6px 7.5em}table{border-collapse:collapse;width:100%;margin-top:12px}"
                        + "th,td{border:1px solid #ccc;padding:4px;font-size:13px;text-align:left}th{background:#EEF2FA}</style>"
                        + "</head><body><h1>").append(esc(title)).append("</h1><dl>");
        for (String[] row : rows) {
            sb.append("<dt>").append(esc(row[0])).append("</dt><dd>").append(esc(row[1])).append("</dd>");
        }
        sb.append("</dl>");
        if (tableHead != null && !table.isEmpty()) {
            sb.append("<table><tr>");
            for (String h : tableHead) {
                sb.append("<th>").append(esc(h)).append("</th>");
            }
            sb.append("</tr>");
            for (String[] row : table) {
                sb.append("<tr>");
                for (String cell : row) {
                    sb.append("<td>").append(esc(cell)).append("</td>");
                }
                sb.append("</tr>");
            }
            sb.append("</table>");
        }
        return sb.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- 安装包

    /** 升级下载的安装包：一个只含版本说明的 zip */
    static byte[] apk(String versionName, String updateLog) {
        // A real Android APK must hold a compiled AndroidManifest.xml and classes.dex and carry a
        // signature before Android will install it. This stub returns an unsigned zip with only a
        // JAR-style META-INF/MANIFEST.MF text entry and an update log, so it downloads like a
        // package but cannot be installed.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nVersion-Name: " + versionName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/update_log.txt"));
            zip.write(updateLog.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
