// Stand-in for the Getui push SDK's task base class (a push server's client; obfuscated name
// kept): c is the task's id.
package com.igexin.push.b;

public abstract class d {
    protected long c;

    public abstract void a();
}
