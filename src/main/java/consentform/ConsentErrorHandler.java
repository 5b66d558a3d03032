package consentform;

/** The consent-update failure listener; the consent service calls none of its members. */
public final class ConsentErrorHandler {
}
