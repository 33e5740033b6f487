/*
 * Holds one mutable text value for a post item, set through the constructor or the setter.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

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
