/*
 * Carries the video service's access token, read through one getter.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

/**
 * 视频服务的访问令牌。
 */
public class TokenBean {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
