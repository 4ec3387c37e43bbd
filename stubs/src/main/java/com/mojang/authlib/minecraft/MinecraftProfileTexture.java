// Stand-in for Mojang authlib's com.mojang.authlib.minecraft.MinecraftProfileTexture: a skin/cape texture url with metadata.
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    public enum Type {
        SKIN, CAPE, ELYTRA
    }

    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.url = url;
        this.metadata = metadata;
    }

    public String getUrl() {
        return url;
    }

    /** The file name at the end of the url, which is the texture's hash. */
    public String getHash() {
        int slash = url.lastIndexOf('/');
        int dot = url.lastIndexOf('.');
        return url.substring(slash + 1, dot > slash ? dot : url.length());
    }

    public String getMetadata(String key) {
        return metadata == null ? null : metadata.get(key);
    }

    @Override
    public String toString() {
        return "MinecraftProfileTexture{url=" + url + "}";
    }
}
