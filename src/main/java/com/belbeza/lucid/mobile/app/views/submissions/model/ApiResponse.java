/*
 * Generic Gson envelope whose status code classifies a reply as success (2xx) or error (400 and
 * up).
 */
package com.belbeza.lucid.mobile.app.views.submissions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ApiResponse<T> {

  @SerializedName(alternate = "code", value = "status_code")
  @Expose
  private int statusCode;

  @SerializedName(alternate = "status", value = "message")
  @Expose
  private String message;

  @SerializedName("data")
  @Expose
  private T data;

  public boolean isSuccess() {
    return statusCode >= 200 && statusCode < 300;
  }

  public boolean isError() {
    // Any code from 400 up counts, so 404 and 503 are errors; 302, or 0 when no code arrives, is
    // neither.
    return (statusCode >= 400 && statusCode < 500) || statusCode >= 500;
  }
}
