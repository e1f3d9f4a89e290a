/*
 * Declares a local cache for hair stylists and the user profile: single and bulk puts, bulk
 * delete, watchlist and library lists, and a wipe of all stylists. It also offers a profile lookup
 * by user token, and isClosed and close for managing the store.
 */
package com.elvatec.said.state;

import com.elvatec.said.model.HairStylist;
import com.elvatec.said.model.UserProfileModel;

import java.util.Collection;
import java.util.List;

/**
 * 数据库接口 Methods might be available to read from local database cache.
 */
public interface DatabaseHelper {

	// HairStylist

	void put(HairStylist hairStylist);

	void put(Collection<HairStylist> hairStylists);

	void delete(Collection<HairStylist> hairStylists);

	List<HairStylist> getWatchlist();

	List<HairStylist> getLibrary();

	void deleteAllHairStylists();

	// UserProfileModel

	UserProfileModel getUserProfile(String userToken);

	void put(UserProfileModel userProfile);

	void delete(UserProfileModel userProfile);

	boolean isClosed();

	void close();
}
