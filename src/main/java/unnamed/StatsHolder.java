package unnamed;

public class StatsHolder {
	public int count = 0;

}
