/*
 * Stateless static helpers for the URLs used by the reader's web content. They recognise
 * cci-callback commands by case-insensitive prefix or exact match, turn cci-epub and scci-epub
 * URLs into http and https, and derive the OPS/cciobjects.json URL from a content.epub URL. They
 * also extract query parameters and parent URIs and hash URLs with SHA-1.
 */
package com.valtalia.enews.protocol.internal;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class InternalUrlHandler {
    private static final String TAG = "InternalURLHandler";
    public static final String ARTICLE_QUERY_PARAM = "articleId";
    private static final String PAGE_QUERY_PARAM = "pageId";
    private static final String CONTENT_FILE_NAME = "content.epub";
    private static final String OPS_DIR = "OPS";
    private static final String CCI_OBJECTS_JSON = "cciobjects.json";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";

    /**
     * A URI counts as internal when its scheme is file, its path is exactly "about", its host is
     * cci-callback (case-sensitive) or its scheme is cci-callback in any case.
     */
    public static boolean isExternalUri(Uri uri) {
        boolean external = true;
        if (uri.getScheme().equals("file") ||
                uri.getPath().equals("about") ||
                uri.getHost().equals("cci-callback") ||
                uri.getScheme().equalsIgnoreCase("CCI-CALLBACK")) {
            external = false;
        }
        return external;

    }

    private static boolean isEpubContentUri(Uri uri) {
        boolean valid = false;
        if (CONTENT_FILE_NAME.equalsIgnoreCase(uri.getLastPathSegment())) {
            valid = true;
        }
        return valid;
    }



    public static String toCciObjectsJsonUrl(String urlString) {
        String urlJson = null;
        Uri uri = Uri.parse(urlString);
        if (isCciObjectsJsonUri(uri)) {
            // no conversion needed
            urlJson = urlString;
        } else if (isEpubContentUri(uri)) {
            String fileName = uri.getLastPathSegment();
            String fileLessUrl = urlString.substring(0, urlString.
                    indexOf("/" + fileName));
            Uri.Builder builder = Uri.parse(fileLessUrl).buildUpon();
            String path = OPS_DIR + "/" + CCI_OBJECTS_JSON;
            builder.appendEncodedPath(path);
            urlJson = builder.build().toString();
        } else {
            Log.d(TAG, "unable to create cci object json url from invalid url:" + urlString);
        }
        return urlJson;
    }

    public static String normalizeEpubUrl(String url) {
        if (isCciEpubUrl(url)) {
            final boolean isSecure = isSecureEpubUrl(url);
            Log.d(TAG, "secure url:" + isSecure);
            int index = url.indexOf(':');
            String nwUrl = (isSecure ? "https" : "http") + url.substring(index);
            url = nwUrl;
        }
        return url;
    }

    private static boolean isCciObjectsJsonUri(Uri uri) {
        String scheme = uri.getScheme();
        boolean valid = scheme.equalsIgnoreCase(HTTP)
                || scheme.equalsIgnoreCase(HTTPS);
        boolean isjson = valid && uri.getPath().endsWith("/" + OPS_DIR + "/" + CCI_OBJECTS_JSON);
        return valid && isjson;
    }

    public static boolean isArticleTouchedCallback(String url) {
        // Upper-casing with Locale.ENGLISH keeps the match independent of the device locale; for
        // example, Turkish rules would turn "i" into a dotted capital.
        return url.toUpperCase(Locale.ENGLISH).startsWith("CCI-CALLBACK://ARTICLETOUCHED.CCI");
    }

    public static boolean isGotoPageCallback(String url) {
        return url.toUpperCase(Locale.ENGLISH).startsWith("CCI-CALLBACK://GOTOPAGE.CCI");
    }

    public static boolean isCciEpubUrl(String url) {
        return url.toUpperCase(Locale.ENGLISH).startsWith("CCI-EPUB://")
                || url.toUpperCase(Locale.ENGLISH).startsWith("SCCI-EPUB://");
    }

    public static boolean isLoadingFinishedCallback(final String url) {
        // Exact match, unlike the prefix tests, so any query or suffix makes it false.
        return url.toUpperCase(Locale.ENGLISH).equals("CCI-CALLBACK://LOADINGFINISHED.CCI");
    }


    public static boolean isShareContentCallback(final String url) {
        return url.toUpperCase(Locale.ENGLISH).
                startsWith("CCI-CALLBACK://SHARECONTENT.CCI");
    }

    public static boolean isShowTopBarCallback(String url) {
        return url.toUpperCase(Locale.ENGLISH).
                startsWith("CCI-CALLBACK://SHOWTOPBAR.CCI");
    }

    public static boolean isFontSizeSmallerCallback(final String url) {
        return url.toUpperCase(Locale.ENGLISH).
                equals("CCI-CALLBACK://FONTSIZE-SMALLER");
    }

    public static boolean isFontSizeBiggerCallback(final String url) {
        return url.toUpperCase(Locale.ENGLISH).
                equals("CCI-CALLBACK://FONTSIZE-BIGGER");
    }

    private static boolean isSecureEpubUrl(final String url) {
        return Uri.parse(url)
                .getScheme()
                .equalsIgnoreCase("SCCI-EPUB");
    }

    /**
     * Null passes through; otherwise the result is 40 lowercase hex characters, or null if SHA-1
     * or UTF-8 is unavailable.
     */
    public static String hashUrl(String uriString) {
        return uriString == null ? null : sha1Hex(uriString);
    }

    public static Uri getParentUri(String url) {
        Uri childUri = Uri.parse(url);
        String encodedPath = childUri.getEncodedPath().replaceAll("/+$", "");
        String childLastPathSegment = encodedPath.substring(encodedPath.lastIndexOf('/') + 1);
        return Uri.parse(url.substring(0, url.lastIndexOf(childLastPathSegment)));
    }

    public static String getArticleId(String url) {
        return getQueryParameter(url, InternalUrlHandler.ARTICLE_QUERY_PARAM);
    }

    public static String getPageId(String url) {
        return getQueryParameter(url, PAGE_QUERY_PARAM);
    }

    private static String sha1Hex(String url) {
        String hex = null;

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = url.getBytes("UTF-8");
            md.update(bytes, 0, bytes.length);
            byte[] sha1hash = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte octet : sha1hash) {
                // %02x on a byte prints its unsigned value as two digits, so negative bytes do not
                // print as "ffffff..".
                sb.append(String.format("%02x", octet));
            }

            hex = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "failed to initialize MessageDigest with SHA1", e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "failed to get byte array", e);
        }
        return hex;
    }

    /**
     * Needs exactly one '?'. Each pair must split into exactly two parts on '=', so "flag", "k="
     * and "a=b=c" are skipped. The first matching key wins and its value is URL-decoded:
     * "x?articleId=a%20b" gives "a b" for articleId. Returns null when nothing matches.
     */
    public static String getQueryParameter(String url, String key) {
        String value = null;

        String[] split = url.split("\\?");
        if (split.length == 2) {
            String query = split[1];
            String[] params = query.split("&");
            for (String param : params) {
                String[] kv = param.split("=");
                if (kv.length == 2) {
                    String k = kv[0];
                    String v = kv[1];
                    if (k.equals(key)) {
                        try {
                            value = URLDecoder.decode(v, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, "UTF-8 not supported. Should never happen.", e);
                        }
                        break;
                    }
                }
            }
        }

        return value;
    }

}
