/*
 * Task that, in a(), passes 32 and String.valueOf(com.igexin.push.core.g.L) to a static call on g.
 */
package com.igexin.push.core.b;

class IdReportTask extends com.igexin.push.b.d
{

	final g	owner;

	IdReportTask(g manager)
	{
		owner = manager;
	}

	public void a()
	{
		g.a(g.a(), c, 32, String.valueOf(com.igexin.push.core.g.L));
	}
}
