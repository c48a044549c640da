// Stand-in for the analytics kit (com.crashlytics.android.answers): a content view event.
package com.crashlytics.android.answers;

public class ContentViewEvent {
    String contentName;
    String contentType;
    String contentId;

    public ContentViewEvent putContentName(String name) {
        contentName = name;
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        contentType = type;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        contentId = id;
        return this;
    }
}
