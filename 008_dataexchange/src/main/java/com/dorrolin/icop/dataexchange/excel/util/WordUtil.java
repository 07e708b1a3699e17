/*
 * Builds a .docx report of import results and provides Java serialization helpers. exportWord lays
 * out three paragraphs: a centred bold title, a summary section and a detail section. It passes
 * the summary and each detail line through addStyleText, which turns <color>…</color> segments
 * red. The document is written to a file named after the title and returned. objectToBytes and
 * unserialize form a round trip through ObjectOutputStream and ObjectInputStream, and both print
 * exceptions instead of throwing them.
 */
package com.dorrolin.icop.dataexchange.excel.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.poi.xwpf.usermodel.Borders;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class WordUtil {

    /**
     * Excel导出 Word 信息提示
     * @param title 标题
     * @param summaryMsg 导入结果概况
     * @param detailMsg 问题数据详情信息
     * @return 返回用于下载的word文档
     * @throws IOException
     */
    public static File exportWord(String title,String summaryMsg,String detailMsg) throws IOException {
        // Hex RGB value applied by addStyleText to every segment enclosed in <color> markers.
        String redColorRgb = "FF0000";//红色

        XWPFDocument doc = new XWPFDocument();
        XWPFParagraph titleGraph1 = doc.createParagraph();
        XWPFParagraph titleGraph2 = doc.createParagraph();
        XWPFParagraph titleGraph3 = doc.createParagraph();

        //标题段落格式
        titleGraph1.setAlignment(ParagraphAlignment.CENTER);
        titleGraph1.setBorderBottom(Borders.NONE);
        titleGraph1.setBorderTop(Borders.NONE);
        titleGraph1.setBorderBetween(Borders.NONE);

        //首段 导入结果概况 格式
        titleGraph2.setAlignment(ParagraphAlignment.LEFT);
        titleGraph2.setBorderBottom(Borders.NONE);
        titleGraph2.setBorderTop(Borders.NONE);
        titleGraph2.setBorderBetween(Borders.NONE);
        titleGraph2.setSpacingBeforeLines(150);

        //第二段 详细数据问题详情 格式
        titleGraph3.setAlignment(ParagraphAlignment.LEFT);
        titleGraph3.setBorderBottom(Borders.NONE);
        titleGraph3.setBorderTop(Borders.NONE);
        titleGraph3.setBorderBetween(Borders.NONE);
        titleGraph3.setSpacingBeforeLines(150);

        //配置标题
        XWPFRun t1  = titleGraph1.createRun();
        t1.setBold(true);
        t1.setText(title);

        //首段 导入结果概况 部分
        XWPFRun t2  = titleGraph2.createRun();
        t2.setBold(true);
        // Each setText call on a run adds text after what the run already holds, so this run reads
        // the title followed by the summary label.
        t2.setText(title);
        t2.setTextPosition(10);
        t2.setText("导入结果概况：");
        t2.addBreak();//换行
        // summaryMsg must be non-null. Its runs are added after t2 in the same paragraph, so they
        // follow the line break.
        addStyleText(titleGraph2,summaryMsg,redColorRgb);

        //第二段 导入问题详情部分
        XWPFRun t3  = titleGraph3.createRun();
        t3.setBold(true);
        t3.setText(title);
        t3.setTextPosition(10);
        t3.setText("问题数据详情：");
        // detailMsg must be non-null and is split on CRLF. Each line gets its own run carrying a
        // break, so every entry starts on a new line below the label.
        String[] CONTENT = detailMsg.split("\r\n");
        XWPFRun c2 = null;
        for(String content : CONTENT){
            c2 = titleGraph3.createRun();
            c2.addBreak();
            addStyleText(titleGraph3,content,redColorRgb);
        }

        // 写word流并返回
        File f = new File(title+".docx");
        try (FileOutputStream out = new FileOutputStream(f)) {
            doc.write(out);
            out.flush();
        } finally {
            doc.close();
        }
        return f;
    }

    /**
     * 配置导入结果文本样式
     * @param paragraph 段落
     * @param msg 待注入信息 允许自定义内容样式
     * @param colorRgb 颜色
     */
    @SuppressWarnings("unused")
    private static void addStyleText(XWPFParagraph paragraph,String msg,String colorRgb){
        // Example: "a<color>b</color>c" splits into "a" and "b</color>c". "a" becomes a plain run,
        // then "b" a red run and "c" a plain run. Because split drops trailing empty strings,
        // "b</color>" yields only the red run.
        String[] msgs = msg.split("<color>");
        XWPFRun t = null;
        for(String m : msgs){
            if(m.contains("</color>")){
                String[] temp = m.split("</color>");
                int len = temp.length;
                for(int i=0;i < len;i++){
                    t = paragraph.createRun();
                    if(i==0) {
                        t.setText(temp[0]);
                        t.setColor(colorRgb);
                    }
                    else
                        t.setText(temp[1]);
                }
            }else{
                t = paragraph.createRun();
                t.setText(m);
            }
        }
    }

    /**
     * Object转成byte数组
     */
    public static byte[] objectToBytes(Object value) {
        // A null value is returned as null rather than serialized.
        if (value == null) {
            return null;
        }
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            // 将ByteArrayOutputStream变为ObjectOutputStream
            ObjectOutputStream outputStream = new ObjectOutputStream(
                    arrayOutputStream);
            outputStream.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns what was written. After a caught IOException, that may be only part of
                // the stream.
                arrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return arrayOutputStream.toByteArray();
    }

    /**
     * 字节数组转换成Object对象
     * @param bytes 字节数组
     * @return 反序列化得到的对象，失败时为null
     */
    public static Object unserialize(byte[] bytes) {
        ByteArrayInputStream bais = null;
        try {
            //反序列化（将byte转换成对象）
            bais = new ByteArrayInputStream(bytes);
            // Any failure, including null bytes or a class that cannot be found, is printed and
            // turns into a null return.
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
