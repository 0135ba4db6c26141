/*
 * Marker interface that adds nothing to the options extension type it inherits.
 */
package app.auth.options;

import api.ServiceApi;

public interface SignInOptionsBase extends ServiceApi.OptionsExtension {}
