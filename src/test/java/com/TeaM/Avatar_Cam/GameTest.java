package com.TeaM.Avatar_Cam;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A job test: GameMidlet started by its host against the stand-in, one test a class. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected GameHost host;

	@Before
	public void start() throws Exception {
		host = new GameHost().launch();
	}

	@After
	public void stop() throws Exception {
		host.close();
	}
}
