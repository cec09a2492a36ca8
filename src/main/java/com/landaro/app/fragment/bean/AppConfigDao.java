package com.landaro.app.fragment.bean;

import java.util.List;

/** The app's settings, assets/appconfig.json. */
public class AppConfigDao {
	private String api_root;
	private List<Module> listModules;

	public String getApi_root() {
		return api_root;
	}

	public List<Module> getListModules() {
		return listModules;
	}

	public static class Module {
		private String classname;
		private List<Module> listMediamodules;
		private List<Channel> listChannels;

		public String getClassname() {
			return classname;
		}

		public List<Module> getListMediamodules() {
			return listMediamodules;
		}

		public List<Channel> getListChannels() {
			return listChannels;
		}
	}

	public static class Channel {
		private String name;
		private String key;

		public String getName() {
			return name;
		}

		public String getKey() {
			return key;
		}
	}
}
