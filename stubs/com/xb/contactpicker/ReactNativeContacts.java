// Stand-in for the npm React Native package's ReactNativeContacts: it builds only against the real React
// Native, so here it is a package that adds no modules.
package com.xb.contactpicker;

import com.facebook.react.shell.MainReactPackage;

public class ReactNativeContacts extends MainReactPackage {
}
