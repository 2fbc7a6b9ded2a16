/*
 * Callback contract that carries one activity result: request code, result code and data intent.
 */
package com.eldatro.bridge.sdk;

import android.content.Intent;

interface ActivityResultInterface {
    void callback(int requestCode, int resultCode, Intent data);
}
