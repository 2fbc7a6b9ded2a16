// Stand-in for the npm React Native package's ReactNativePushNotificationPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.dieam.reactnativepushnotification;

import com.facebook.react.shell.MainReactPackage;

public class ReactNativePushNotificationPackage extends MainReactPackage {
}
