// Stand-in for Baidu's game SDK (sign-in, billing, ads): the callback of its calls.
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
