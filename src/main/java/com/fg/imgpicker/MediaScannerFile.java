/*
 * Forwards paths, MIME types and a completion listener unchanged to
 * MediaScannerConnection.scanFile, so callers need no scanner connection of their own.
 */
package com.fg.imgpicker;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands found files to Android's media scanner, so that the media store lists them next time.
 */
public class MediaScannerFile
{
    public static void scanFile(Context pContext, String[] pPaths, String[] pMimeTypes, MediaScannerConnection.OnScanCompletedListener pListener)
    {
        MediaScannerConnection.scanFile(pContext, pPaths, pMimeTypes, pListener);
    }
}
