// Stand-in for Play services' Api: a token naming one API of a GoogleApiClient, whose options
// have type O. Tokens are told apart by identity.
package com.google.android.gms.common.api;

public final class Api<O> {
}
