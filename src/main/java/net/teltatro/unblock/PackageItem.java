package net.teltatro.unblock;

/**
 * One row of the package list: its icon, name, finish rate in percent and score.
 */
public final class PackageItem {
	private int icon;
	private String name;
	private int finishRate;
	private int score;

	public PackageItem(int icon, String name, int finishRate, int score) {
		this.icon = icon;
		this.name = name;
		this.finishRate = finishRate;
		this.score = score;
	}

	public final int getIcon() {
		return icon;
	}

	public final String getName() {
		return name;
	}

	public final int getFinishRate() {
		return finishRate;
	}

	public final int getScore() {
		return score;
	}
}
