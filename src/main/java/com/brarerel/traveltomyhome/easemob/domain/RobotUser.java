/*
 * Robot chat user whose user name is lowercased on construction.
 */
package com.brarerel.traveltomyhome.easemob.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{
	public RobotUser(String username){
		super(username.toLowerCase());
	}
}
