/*
 * Groups the DownloadFailureListener callbacks under the protocol package without adding any of
 * its own.
 */
package com.valtalia.enews.protocol.internal;

import app.notify.DownloadFailureListener;

public interface BaseProtocolListener extends DownloadFailureListener {
}
