package com.brivevex;

import com.brivevex.application.MyApplication;
import com.brivevex.http.model.UserData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** J6: log in with phone and password. */
public class LoginJobTest extends AppTestSupport {

	@Test
	public void logsInAndStoresTheMember() throws Exception {
		registerAndLogin();
		UserData user = MyApplication.getIns().getUserData();
		assertEquals(PHONE, user.getPhone());
	}
}
