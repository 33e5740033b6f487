/*
 * Holds one post's text as a mutable value; the constructor goes through the setter, so both ways
 * of setting it assign the same field.
 */
package com.velrefen.videoringtoneforincomingcall;

public class RecyclerPostItem {
    private String postContent;

    public RecyclerPostItem(String postContent) {
        setPostContent(postContent);
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }
}
