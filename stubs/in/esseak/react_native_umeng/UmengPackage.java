// Stand-in for the npm React Native package's UmengPackage: it builds only against the real React
// Native, so here it is a package that adds no modules.
package in.esseak.react_native_umeng;

import com.facebook.react.shell.MainReactPackage;

public class UmengPackage extends MainReactPackage {
}
