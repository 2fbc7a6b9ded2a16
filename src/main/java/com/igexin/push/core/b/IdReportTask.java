package com.igexin.push.core.b;

class IdReportTask extends com.igexin.push.b.d
{

	/**
	 * Set once in the constructor and never reassigned.
	 */
	final g	owner;

	IdReportTask(g manager)
	{
		super();
		owner = manager;
	}

	public void a()
	{
		g.a(g.a(), c, 32, (new StringBuilder()).append(com.igexin.push.core.g.L).toString());
	}
}
