package energy;

/**
 * The InteractionsEnergy interface is designed to mimic the concept of
 * a call_back, via a void run() method.
 */
interface InteractionsEnergy {

	public void run();
}
