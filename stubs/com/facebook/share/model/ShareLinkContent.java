// Stand-in for the Facebook SDK's ShareLinkContent: a link and the quote shared with it.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only a link and a quote; the SDK's class also extends ShareContent and is Parcelable,
 * which this one is not.
 */
public class ShareLinkContent {

    final Uri contentUrl;
    final String quote;

    ShareLinkContent(Uri contentUrl, String quote) {
        this.contentUrl = contentUrl;
        this.quote = quote;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public static class Builder {
        private Uri contentUrl;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, quote);
        }
    }
}
