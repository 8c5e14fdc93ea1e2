// Stand-in for the IM SDK (its served AAR needs Android-only native libraries): base type of a message body.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
