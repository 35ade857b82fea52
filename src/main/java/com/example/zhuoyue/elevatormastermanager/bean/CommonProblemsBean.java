/*
 * Read-only question-and-answer pair filled from a server response.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 常见问题：title 为问题，solveway 为解决办法。
 */
public class CommonProblemsBean {
    private String title;
    private String solveway;

    public String getTitle() {
        return title;
    }

    public String getSolveway() {
        return solveway;
    }
}
