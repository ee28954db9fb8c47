/*
 * Declares greenDAO column metadata for a stored user record; this DAO defines only its Properties
 * table, with Object as the entity type and Long as the key type.
 */
package com.zalvilix.app.db.database.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

public class EnterpriseUserDao extends AbstractDao<Object,Long>{
	public static class Properties{
		/**
		 * Ordinal 0 is the only property flagged as the primary key, and it is stored in the _id
		 * column.
		 */
		public final static Property userCode = new Property(0, String.class, "userCode", true, "_id");
		public final static Property result = new Property(1,Long.class,"result",false,"RESULT");
		public final static Property token = new Property(2, String.class, "token", false, "TOKEN");
		public final static Property type = new Property(3, String.class, "type", false, "TYPE");
		public final static Property userAuten=new Property(4,String.class,"userAuten",false,"USERAUTEN");
		public final static Property payPwdStatus=new Property(5,String.class,"payPwdStatus",false,"PAYPWDSTATUS");
	}
}
