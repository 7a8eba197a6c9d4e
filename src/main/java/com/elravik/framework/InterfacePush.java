package com.elravik.framework;

import java.util.ArrayList;

/** A push plugin as the game calls it; messages go back through PushWrapper. */
public interface InterfacePush {
	void startPush();
	void closePush();
	void setAlias(String alias);
	void delAlias(String alias);
	void setTags(ArrayList<String> tags);
	void delTags(ArrayList<String> tags);
}
