package com.syvetra.mivelor;

import com.mivelor.av.ScannerImpl;

/**
 * The app's scanner: the engine scanner with its default settings.
 */
public class MyScanner extends ScannerImpl {
}
