package core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Utility class for determining which atoms to be concerned with.
 * <p>
 * An atom specifier has the form {@code molecules:residues:atoms}. Each of the three
 * colon-separated parts is a comma-separated list of tokens, where a token is
 * <ol><li>a number (e.g., 12), or
 * <li>a range of numbers (e.g., 3-10), or
 * <li>a name (e.g., N).
 * </ol>
 * Names are only used for residues and atoms. An empty part places no restriction on
 * its category.
 * <p>
 * Numbers are specified in decimal format, and the first atom, residue or molecule
 * is number 1. A range such as 3-10 designates the numbers 3 to 10.
 * <p>
 * Names consist of the characters A-Z and 0-9. A wildcard character {@code ?} represents
 * any combination of or lack of name characters.
 * For example, {@code N?} matches both N and NN, while CA matches only CA.
 * All involved searches are case-sensitive.
 * <p>
 * Within a part, tokens are joined by OR; the three parts are joined by AND.
 * <p>
 * Examples
 * <ul>
 * <li> {@code ::N?}  :  atoms N, NN, NZ, ...
 * <li> {@code :CYS:N}   :  all atoms N in all CYS residues
 * <li> {@code ::12-22} :  atoms number 12-22
 * <li> {@code :ALA:CA,HCA}  :  all CA, HCA atoms belonging to ALA residues
 * </ul>
 */
public class AtomSpecifier{
	
	public static final String warnString = "Warning (AtomSpecifier): ";
	
	public final static String wildCard = "?"; 

	public final static String anyNameCharacter = "[A-Z0-9]"; 

	/** Regular expression for names, uses name characters and the wild card character. */
	public final static String namePatternString = "["+anyNameCharacter+"\\"+wildCard+"]+";
	
	/**
	 * Each wildcard becomes a group of zero or more name characters, so N? compiles to
	 * N([A-Z0-9]*) and matches N, NN and NZ.
	 */
	public final static String wildCardReplacement = "(" +anyNameCharacter+ "*)"; 

	/** Regular expression for numbers */
	public final static String numberPatternString = "([0-9]+)";
	
	/** Regular expression for ranges of numbers */
	public final static String rangePatternString = "("+numberPatternString+"-"+numberPatternString+")";
	
	public final static Pattern namePattern = Pattern.compile(namePatternString);

	public final static Pattern numberPattern = Pattern.compile(numberPatternString);
	
	public final static Pattern rangePattern = Pattern.compile(rangePatternString);

	/**
	 * Returns the (exclusive) union of {@code list1} and {@code list2}.
	 * Elements are added to {@code list1}, which is returned.
	 */
	public static ArrayList joinExclusive(ArrayList list1, ArrayList list2){
		// make sure to not add duplicate elements
		ArrayList newList = list1;
		for(int i = 0; i < list2.size(); i++){
			// contains makes each addition a linear scan, so joining n results costs about n
			// squared comparisons.
			if(!newList.contains(list2.get(i)))
				newList.add(list2.get(i));
		}
		return newList;
	}
	
	/**
	 * Translate a list of (positive, <i>fortran-type</i>) particle numbers to
	 * a list of (non-negative, <i>c-type</i>) particle numbers. 
	 * Fortran-type particle numbers start from 1 and increase consecutively.
	 * Particle numbers in C-Type start from 0 and increase consecutively.
	 *  
	 * @return {@code Integer} particle numbers, each 1 lower than the corresponding particle number in {@code fNumbers}.
	 */
	public static ArrayList f2c(ArrayList fNumbers){
		ArrayList cNumbers = new ArrayList();
		for(int i = 0; i < fNumbers.size(); i++){
			// Each element must be an Integer or a ClassCastException is raised; 1 becomes 0.
			cNumbers.add(new Integer(((Integer) fNumbers.get(i)).intValue() - 1));
		}
		return cNumbers;
	}
	
	/**
	 * Checks if {@code token} is a valid atom or residue name.
	 */
	public static boolean isNameToken(String token){
		// matches() requires the whole token to match, so "N-1" is not a name and "3-" is neither
		// a number nor a range.
		return namePattern.matcher(token).matches();
	}

	/**
	 * Checks if {@code token} is a valid atom, residue or molecule number.
	 */
	public static boolean isNumberToken(String token){
		return numberPattern.matcher(token).matches();
	}

	/**
	 * Checks if {@code token} is a valid atom, residue or molecule number range.
	 */
	public static boolean isRangeToken(String token){
		return rangePattern.matcher(token).matches();
	}
	
	/**
	 * Checks if {@code token} is a valid name, number or range token. */
	public static boolean isValidToken(String token){
		// A digit-only string is both a valid name and a number; namesAndNumbers tests number
		// first, so it is treated as a number.
		if(isNameToken(token) || isNumberToken(token) || isRangeToken(token))
			return true;
		return false;
	}
	
	/** 
	 * Returns the {@code token} if it is valid, and throws an IllegalArgumentException if not valid.
	 */ 
	public static String validateToken(String token){
		if(!isValidToken(token))
			throw new IllegalArgumentException("Invalid token: '" 
			+token+ "'.\n" 
			+ "Must be one of '"+namePatternString+"' '"+numberPatternString+"' '"+rangePatternString+"'.\n");
		return token;
	}

	/**
	 * Tokenizes an atom specifier string {@code spec}.
	 * @return {@code ArrayList} of lists of strings, one list per colon-separated part of {@code spec},
	 * holding the non-empty comma-separated tokens of that part.
	 */
	public static ArrayList tokenize(String spec){
		// The limit -1 keeps trailing empty parts, so "::N" yields three parts; without it
		// namedTokens would reject the specifier for having fewer than three.
		String[] splitByColonsInclusive = spec.split(":", -1);
		ArrayList tokensList = new ArrayList();
		for(int i = 0; i < splitByColonsInclusive.length; i++){
			ArrayList tokens = new ArrayList();
			String[] splitByCommas = splitByColonsInclusive[i].trim().split(",");
			for(int j = 0; j < splitByCommas.length; j++){
				String token = splitByCommas[j].trim();
				if(token.length() != 0){
					tokens.add(validateToken(token));
				}
			}
			tokensList.add(tokens);
		}
		return tokensList;
	}
	
	/**
	 * Transform output from tokenize(...) into a HashMap of ArrayList
	 * with the keys "molecules", "residues" and "atoms". 
	 * @param {@code tokensList} token 
	 * @throws {@code IllegalArgumentException} if {@code tokensList.size() != 3}
	 **/
	public static HashMap namedTokens(ArrayList tokensList) throws IllegalArgumentException{
		// Every specifier must have exactly two colons; "N" or "1:2" fail here rather than being
		// guessed at.
		if(tokensList.size() != 3){
			throw new IllegalArgumentException(
			"tokensList must have exactly size 3, but size is "+tokensList.size()+".\n");
		}
		HashMap nTokens = new HashMap();
		nTokens.put("molecules", tokensList.get(0)); 
		nTokens.put("residues", tokensList.get(1)); 
		nTokens.put("atoms", tokensList.get(2));
		return nTokens;
	}

	/**
	 * Resolve a list of tokens to two lists containing names and numbers, respectively.
	 * Ranges will be expanded and all numbers decremented by 1.
	 * 
	 * @param {@code tokens} tokens of an atom specifier
	 * @return {@code HashMap} has two fields, "names" and "numbers". {@code .get("names")} returns
	 * an ArrayList of Strings and {@code .get("numbers")} an ArrayList of Integers.
	 * 
	 */
	public static HashMap namesAndNumbers(ArrayList tokens){
		ArrayList names = new ArrayList();
		ArrayList numbers = new ArrayList();
		Iterator it = tokens.iterator();
		String token;
		while(it.hasNext()){
			token=validateToken((String) it.next());
			if (isNumberToken(token)){
				numbers.add(new Integer(token));
			}else if (isRangeToken(token)){
				// A range token matches only digits-hyphen-digits, so splitting on "-" always
				// yields exactly two numeric bounds.
				String[] bounds = token.split("-");
				// Bounds are compared as numbers, so a range written high to low, such as 10-3,
				// adds nothing and no error is raised.
				for(int i = new Integer(bounds[0]); i <= new Integer(bounds[1]).intValue(); i++)
					numbers.add(new Integer(i));
			}else if (isNameToken(token)){
				names.add(token);
			}
		}
		HashMap nTokens = new HashMap();
		nTokens.put("names",names);
		// Numbers are shifted to zero-based here, so "::12-22" selects particle indices 11 to 21
		// in getAtoms.
		nTokens.put("numbers",f2c(numbers));
		return nTokens;
	}

	/**
	 * Asserts that each of the pattern strings in {@code patternStrings} matches at least one
	 * string in {@code names}. Names will be tested individually.
	 * 
	 * @throws RuntimeException if a pattern string in {@code patternStrings} matches no string in {@code names}.
	 */
	public static void assertMatch(ArrayList patternStrings, String[] names) throws RuntimeException{
		ArrayList availableNames = new ArrayList();

		// Duplicates are removed so each distinct name is tested against a pattern only once.
		for(int i = 0; i < names.length; i++)
			if(!availableNames.contains(names[i])) availableNames.add(names[i]);
		for(int i = 0; i < patternStrings.size(); i++){
			Pattern pat = Pattern.compile(
				patternStrings.get(i).toString().replaceAll("\\"+wildCard, wildCardReplacement));
			for(int j = 0; j < availableNames.size(); j++){
				String name = availableNames.get(j).toString();
				if(pat.matcher(name).matches()) break; 
				// Reaching the last name without a break means no name matched. With an empty
				// names array this loop never runs and nothing is thrown.
				if(j == availableNames.size() - 1)
					throw new RuntimeException("Pattern \""+patternStrings.get(i)+"\" does not match any available name.");
			}
		}
	}
	
	/**
	 * Checks if each of the residue names in {@code residueNames} matches a residue name in the molecular system {@code mol},
	 * printing a warning if not. Returns residueNames.
	 */
	public static ArrayList validateResidueNames(ArrayList residueNames, Particles mol){
		try{
			assertMatch(residueNames, mol.rname);
		}catch (RuntimeException e){
			System.err.println(warnString + e.getMessage());
		}
		return residueNames;
	}
	
	/**
	 * Checks if each of the atom names in {@code atomNames} matches an atom name in the molecular system {@code mol},
	 * printing a warning if not. Returns atomNames.
	 */
	public static ArrayList validateAtomNames(ArrayList atomNames, Particles mol){
		try{
			assertMatch(atomNames, mol.name);
		}catch (RuntimeException e){
			System.err.println(warnString + e.getMessage());
		}
		return atomNames;
	}
	
	/**
	 * Checks if {@code name} matches any of the Pattern objects in {@code patterns}.
	 */
	public static boolean matchPatterns(ArrayList patterns, String name){
		for(int i = 0; i < patterns.size(); i++){
			Pattern pattern = (Pattern) patterns.get(i);
			if(pattern.matcher(name).matches()) return true; 
		}
		return false;
	}
	
	/**
	 * Return {@code Integer} atom indices to the particles in {@code mol} referred to by 
	 * ({@code atomNumbers} &cup; {@code atomNames}) &cap; ({@code residueNumbers} &cup; 
	 * {@code residueNames}) &cap; {@code moleculeNumbers}.
	 * <p>
	 * If both lists of a category are empty, then that category will be treated as non-existent in the intersection,
	 * effectively treating it as if it contained all possible values.
	 * 
	 * @return {@code ArrayList} of {@code Integer} Particle numbers
	 */
	public static ArrayList getAtoms(ArrayList atomNumbers, ArrayList atomNames, 
								ArrayList residueNumbers, ArrayList residueNames,
								ArrayList moleculeNumbers, Particles mol){
		ArrayList atomsList = new ArrayList();
		// Molecule names are collected by namesAndNumbers but never passed here, so a name in the
		// molecule part restricts nothing.
		boolean noAtomPattern = atomNumbers.size() == 0 && atomNames.size() == 0;
		boolean noResiduePattern = residueNumbers.size() == 0 && residueNames.size() == 0;
		boolean noMoleculePattern = moleculeNumbers.size() == 0;
		// atom name patterns
		ArrayList atomNamePatterns = new ArrayList();
		for(int i = 0; i < atomNames.size(); i++){
			atomNamePatterns.add(Pattern.compile(
				atomNames.get(i).toString().replaceAll("\\"+wildCard, wildCardReplacement)));
		}
		ArrayList residueNamePatterns = new ArrayList();
		for(int i = 0; i < residueNames.size(); i++){
			residueNamePatterns.add(Pattern.compile(
				residueNames.get(i).toString().replaceAll("\\"+wildCard, wildCardReplacement)));
			}
		for(int i = 0; i < mol.number; i++){
			// empty input lists (.size() == 0) are considered non-existent in scope for matching
			if( 
			(noAtomPattern || 
				matchPatterns(atomNamePatterns, mol.name[i])
				|| atomNumbers.contains(new Integer(i))
			)&&
			(noResiduePattern || 
				matchPatterns(residueNamePatterns, mol.rname[i])
				|| residueNumbers.contains(new Integer(mol.rnum[i]-1))
			)&&
			(noMoleculePattern ||
				moleculeNumbers.contains(new Integer(mol.molecule[i]))
			)
			){
				atomsList.add(new Integer(i));
			}
		}
		return atomsList;
	}
	
	/**
	 * Return the atom indices of the particles referred to in the {@code atomSpecifier} in the molecular system {@code mol}. 
	 * <p>
	 * <strong>See the class description for this {@code AtomSpecifier} class for the atom specifier syntax</strong>.
	 * @return {@code ArrayList} of {@code Integer} Particle numbers
	 */
	public static ArrayList getAtoms(String atomSpecifier, Particles mol){
		ArrayList tokens = tokenize(atomSpecifier);
		HashMap nTokens = namedTokens(tokens);
		nTokens.put("molecules", namesAndNumbers((ArrayList) nTokens.get("molecules")));
		nTokens.put("residues", namesAndNumbers((ArrayList) nTokens.get("residues")));
		nTokens.put("atoms", namesAndNumbers((ArrayList) nTokens.get("atoms")));
		validateResidueNames((ArrayList) ((HashMap) nTokens.get("residues")).get("names"), mol); 
		validateAtomNames((ArrayList) ((HashMap) nTokens.get("atoms")).get("names"), mol);
		ArrayList atomNumbers = getAtoms(
			(ArrayList) ((HashMap) nTokens.get("atoms")).get("numbers"),
			(ArrayList) ((HashMap) nTokens.get("atoms")).get("names"),
			(ArrayList) ((HashMap) nTokens.get("residues")).get("numbers"),
			(ArrayList) ((HashMap) nTokens.get("residues")).get("names"),
			(ArrayList) ((HashMap) nTokens.get("molecules")).get("numbers"),
			mol);
		// An empty result is only reported on standard error; callers still get an empty list, not
		// an exception.
		if(atomNumbers.size() == 0){
			System.err.println(warnString + atomSpecifier + " corresponds"
			+ " to an empty set of atoms.");
			System.err.flush();
		}
		return atomNumbers;
	}
	
	/**
	 * Return {@code Integer} atom indices to the particles referred to by the {@code atomSpecifiers} &cup; ... &cup; {@code atomSpecifiers} in {@code mol}. 
	 * <p>
	 * <strong>See the class description for this {@code AtomSpecifier} class for the atom specifier syntax</strong>.
	 * @return {@code ArrayList} of {@code Integer} Particle numbers
	 */
	public static ArrayList getAtoms(String[] atomSpecifiers, Particles mol){
		ArrayList atomNumbers = new ArrayList();
		for(int i = 0; i < atomSpecifiers.length; i++){
			// The union keeps the first-seen order with no duplicates; sorting happens only in
			// getAtomNumbers.
			atomNumbers = joinExclusive(atomNumbers, getAtoms(atomSpecifiers[i], mol));
		}
		return atomNumbers;
	}
	
	/**
	 * Return sorted {@code int} atom indices to the particles referred to by the {@code atomSpecifiers} &cup; ... &cup; {@code atomSpecifiers} in {@code mol}. 
	 * <p>
	 * <strong>See the class description for this {@code AtomSpecifier} class for the atom specifier syntax</strong>.
	 */
	public static int[] getAtomNumbers(String[] atomSpecifiers, Particles mol){
		 ArrayList atomNumbers = getAtoms(atomSpecifiers, mol);
		 int[] atomsArray = new int[atomNumbers.size()];
		 for(int i = 0; i < atomsArray.length; i++)
		 	atomsArray[i] = ((Integer) atomNumbers.get(i)).intValue();
		 // Results are sorted ascending whatever order the specifiers listed atoms in.
		 Arrays.sort(atomsArray);
		 return atomsArray; 
	}
	
	/**
	 * Return sorted {@code int} atom indices to the particles referred to by the {@code atomSpecifiers.get(0)} &cup;  ... &cup; {@code atomSpecifiers.get(n)} in {@code mol}. 
	 * <p>
	 * <strong>See the class description for this {@code AtomSpecifier} class for the atom specifier syntax</strong>.
	 */
	public static int[] getAtomNumbers(ArrayList atomSpecifiers, Particles mol){
		return getAtomNumbers(
			(String[]) atomSpecifiers.toArray(new String[0]), mol);
	}
	
	/**
	 * Return sorted {@code int} atom indices to the particles referred to by the {@code atomSpecifier} in {@code mol}. 
	 * <p>
	 * <strong>See the class description for this {@code AtomSpecifier} class for the atom specifier syntax</strong>.
	 */
	public static int[] getAtomNumbers(String atomSpecifier, Particles mol){
		ArrayList specifiers = new ArrayList();
		specifiers.add(atomSpecifier);
		return getAtomNumbers(specifiers, mol);
	}
	
}
