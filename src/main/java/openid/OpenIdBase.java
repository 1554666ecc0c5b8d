package openid;

/** @noinspection unused*/
public abstract class OpenIdBase {
}
