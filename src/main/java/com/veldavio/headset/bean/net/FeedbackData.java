/*
 * Plain data object for a feedback submission: contact person, creating user id, feedback text, an
 * optional image string and the earphone id, each with a getter and setter.
 */
package com.veldavio.headset.bean.net;

public class FeedbackData {
    private String connectPerson;//联系人
    private String createUserId;//创建人id
    private String feedbackContent;//反馈内容
    private String feedbackImage;//反馈图片
    private String productKeyid;//耳机id

    /**
     * The constructor leaves feedbackImage null; it is filled only through setFeedbackImage, so a
     * submission without an image keeps it null.
     */
    public FeedbackData(String connectPerson, String createUserId, String feedbackContent, String productKeyid) {
        this.connectPerson = connectPerson;
        this.createUserId = createUserId;
        this.feedbackContent = feedbackContent;
        this.productKeyid = productKeyid;
    }

    public String getConnectPerson() {
        return connectPerson;
    }

    public void setConnectPerson(String connectPerson) {
        this.connectPerson = connectPerson;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public String getFeedbackImage() {
        return feedbackImage;
    }

    public void setFeedbackImage(String feedbackImage) {
        this.feedbackImage = feedbackImage;
    }

    public String getProductKeyid() {
        return productKeyid;
    }

    public void setProductKeyid(String productKeyid) {
        this.productKeyid = productKeyid;
    }
}
