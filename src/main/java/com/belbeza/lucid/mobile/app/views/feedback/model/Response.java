/*
 * Holds a feedback response: a result string and a map of errors keyed by string. Both fields are
 * marked for Gson exposure and come with bean accessors and a toString for logging.
 */
package com.belbeza.lucid.mobile.app.views.feedback.model;

import com.google.gson.annotations.Expose;

import java.util.Map;

/**
 * A POJO/JavaBean representation of the Feedback Response Entity
 */
public class Response {

  @Expose
  private String result;

  @Expose
  private Map<String, String> errors;

  public Response() {
  }

  public Map<String, String> getErrors() {
    return errors;
  }

  public String getResult() {
    return result;
  }

  public void setErrors(Map<String, String> errors) {
    this.errors = errors;
  }

  public void setResult(String result) {
    this.result = result;
  }

  /**
   * Unset fields print as null, e.g. Response[result=null,errors=null].
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Response[");
    sb.append("result=").append(getResult());
    sb.append(",errors=").append(getErrors());
    sb.append("]");
    return sb.toString();
  }

}
