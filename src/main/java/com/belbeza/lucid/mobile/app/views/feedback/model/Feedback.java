package com.belbeza.lucid.mobile.app.views.feedback.model;

import lombok.Data;

/**
 * What the feedback form takes: who sends it, how to answer, and the message.
 */
@Data
public class Feedback {

    private String appName;
    private String name;
    private String email;
    private String message;
}
