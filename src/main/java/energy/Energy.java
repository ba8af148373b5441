package energy;

import core.Particles;
import core.SimSystem;

/**
 * Base of the energy terms: the atoms and the system whose energy a subclass computes.
 */
public abstract class Energy {
	/**
	 * Both stay null until a subclass in this package sets them.
	 */
	Particles atoms;
	SimSystem sys;
}
