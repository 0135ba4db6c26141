/*
 * Exposes a shared options factory for sign-in typed to SignInAccount and EmptySignInOptions;
 * loading the class also constructs two Scope objects.
 */
package app.auth.options;

import api.ServiceApi;

import com.google.android.gms.common.api.Scope;

import signin.SignInAccount;

public final class SignInOptions {
  public static final ServiceApi.OptionsFactoryType<SignInAccount, EmptySignInOptions> OPTIONS = new DefaultOptionsFactory();

  static {
     new Scope(1, "profile");
     new Scope(1, "email");
  }
}
