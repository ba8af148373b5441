/*
 * Builds a finite-difference grid around a set of particles, solves the Poisson or linearized
 * Poisson-Boltzmann equation on it for the electrostatic potential, and turns that potential into
 * an electrostatic energy. Grid sizes and spacing come from a constructor, and particles and
 * helper objects come from the four-argument constructor or addParticles. setupGrid then fills the
 * charge and permittivity grids, solveforpotential iterates phigrid with a conjugate-gradient loop
 * preconditioned through iccg, and dGelec interpolates phigrid at each atom. Grid sizes, spacing,
 * permittivities, kappa and grid origin are static, so the latest constructor or setupGrid call
 * sets them for every instance.
 */
package energy;

import core.Particles;
import core.SimSystem;

import java.util.Arrays;

/**
 * This is the major class for the Finite Difference Poisson Boltzmann solver
 * and contains all the necessary methodology to successfully compute a solution
 * to the Poisson equation or linearized Poisson-Boltzmann equation.
 */
public class FDPoissonBoltzmann {

    //particle coordinates and radii
    //sim box data
    Particles atoms;
    SimSystem sys;

    //size of the finite grid (in #grid points)
    static int GPX;
    static int GPY;
    static int GPZ;

    //we want GPX*GPY more often -> precalc it
    final int GPXGPY;
    /**
     * Total grid point count. The two constructors without parameters leave both products at 0 and
     * create no grid arrays.
     */
    final int GPXGPYGPZ;

    //data for grid
    protected double[] rhogrid;

    /**
     * Link permittivities: as setupGrid sums them, epsIgrid[n] couples point n with its +x
     * neighbour n+1, epsJgrid with n+GPX, and epsKgrid with n+GPX*GPY.
     */
    protected double[] epsIgrid;
    protected double[] epsJgrid;
    protected double[] epsKgrid;
    /**
     * Diagonal of the finite-difference operator: per point, the sum of its links plus the
     * screening term. It is allocated anew on each setupGrid call.
     */
    protected double[] epsCgrid;
    /**
     * Holds the potential and also the solver's starting guess, so it survives setupGrid when
     * newphi is false.
     */
    protected double[] phigrid;
    //spacing of the grid
    protected static double gridspacing;
    //permittivity of solute and solvent
    protected static double epssolute;
    protected static double epssolvent;
    //the starting point of the grid (lowest value X,Y,Z coordinate)
    protected static double[] gridstart = new double[3];
    //Debye-Hueckel screening parameter
    protected static double kappa = 0.0;

    //mehtodology for boundary conditions
    FDPoissonBoltzmann_Boundary PBboundary;
    //charge methodology
    FDPoissonBoltzmann_ChargeGrid PBcrgGrid;
    //permittivity methodology
    FDPoissonBoltzmann_EpsGrid PBeps;

    //solver
    FDPoissonBoltzmann_ICCG iccg;

    //debug?
    final boolean debug;

    boolean havephi=false;

    public FDPoissonBoltzmann(){
        this.GPXGPY=0;
        this.GPXGPYGPZ=0;
        debug=false;
    }

    public FDPoissonBoltzmann(Particles atoms, SimSystem sys, boolean debug){
        this.atoms=atoms;
        this.sys=sys;
        this.debug=debug;
        this.GPXGPY=0;
        this.GPXGPYGPZ=0;
    }

    /**
     * Sets the shared grid sizes and allocates the grids but builds no helpers, so addParticles
     * must run before setupGrid, which uses the particles and all four helpers.
     */
    public FDPoissonBoltzmann(FDPoissonBoltzmann_Parameters parameters, boolean debug){

        this.debug=debug;

        GPX=parameters.GPX;
        GPY=parameters.GPY;
        GPZ=parameters.GPZ;
        // int products; they fit up to about 1290 points per side, since 1290^3 is just under
        // 2^31.
        GPXGPY=GPX*GPY;
        GPXGPYGPZ=GPX*GPY*GPZ;

        phigrid=new double[GPXGPYGPZ];
        rhogrid=new double[GPXGPYGPZ];

        epsIgrid=new double[GPXGPYGPZ];
        epsJgrid=new double[GPXGPYGPZ];
        epsKgrid=new double[GPXGPYGPZ];

        gridspacing=parameters.gridspacing;

        if (debug) {
            System.out.println("DL9 (FDPB()->constructor): GPX GPY GPZ "+GPX+" "+GPY+" "+GPZ);
            System.out.println("DL9 (FDPB()->constructor): GPXGPY GPXGPYGPZ "+GPXGPY+" "+GPXGPYGPZ);
            System.out.println("DL9 (FDPB()->constructor): gridspacing "+gridspacing);
        }
    }

    public FDPoissonBoltzmann(Particles atoms, SimSystem sys, FDPoissonBoltzmann_Parameters parameters, boolean debug) {

        this.atoms=atoms;
        this.sys=sys;
        this.debug=debug;

        GPX=parameters.GPX;
        GPY=parameters.GPY;
        GPZ=parameters.GPZ;
        GPXGPY=GPX*GPY;
        GPXGPYGPZ=GPX*GPY*GPZ;

        phigrid=new double[GPXGPYGPZ];
        rhogrid=new double[GPXGPYGPZ];

        epsIgrid=new double[GPXGPYGPZ];
        epsJgrid=new double[GPXGPYGPZ];
        epsKgrid=new double[GPXGPYGPZ];

        gridspacing=parameters.gridspacing;

        if (debug) {
            System.out.println("DL9 (FDPB()->constructor): GPX GPY GPZ "+GPX+" "+GPY+" "+GPZ);
            System.out.println("DL9 (FDPB()->constructor): GPXGPY GPXGPYGPZ "+GPXGPY+" "+GPXGPYGPZ);
            System.out.println("DL9 (FDPB()->constructor): gridspacing "+gridspacing);
        }

        // All helpers share the same particle and system objects. The charge helper also gets the
        // total point count.
        PBboundary=new FDPoissonBoltzmann_Boundary(atoms,sys);
        PBcrgGrid=new FDPoissonBoltzmann_ChargeGrid(atoms,sys, GPXGPYGPZ);
        PBeps=new FDPoissonBoltzmann_EpsGrid(atoms,sys);
        iccg=new FDPoissonBoltzmann_ICCG_NPBC(GPX,GPY,GPZ,GPXGPY,GPXGPYGPZ);
    }

    /**
     * Rebuilds all four helpers around new particles but keeps the grid arrays, so a previous
     * phigrid can serve as the starting guess if setupGrid is then called with newphi false.
     */
    public void addParticles(Particles atoms, SimSystem sys) {
        this.atoms=atoms;
        this.sys=sys;
        PBboundary=new FDPoissonBoltzmann_Boundary(atoms,sys);
        PBcrgGrid=new FDPoissonBoltzmann_ChargeGrid(atoms,sys, GPXGPYGPZ);
        PBeps=new FDPoissonBoltzmann_EpsGrid(atoms,sys);

        iccg=new FDPoissonBoltzmann_ICCG_NPBC(GPX,GPY,GPZ,GPXGPY,GPXGPYGPZ);
    }

    /**
     * Order inside: copy permittivities, clear the grids, compute kappa, place the grid, check
     * that atoms fit, fill the charges, fill the link permittivities, then build the diagonal from
     * the links.
     */
    public void setupGrid(FDPoissonBoltzmann_Parameters parameters, boolean newphi) {

        this.epssolute=parameters.epssolute;
        this.epssolvent=parameters.epssolvent;

        // Only newphi decides whether the old potential is discarded. Both branches clear the
        // charge and permittivity grids, which are rebuilt below.
        if(newphi){
            Arrays.fill(phigrid,0);
            Arrays.fill(rhogrid,0);
            Arrays.fill(epsIgrid,0);
            Arrays.fill(epsJgrid,0);
            Arrays.fill(epsKgrid,0);
        }else{
            Arrays.fill(rhogrid,0);
            Arrays.fill(epsIgrid,0);
            Arrays.fill(epsJgrid,0);
            Arrays.fill(epsKgrid,0);
        }
        // 16*atan(1) is 4*pi, so kappa = sqrt(2 * ionicstrength * FPEPSI * 4pi / (epssolvent *
        // boltz * temperature)), the screening of the ions in the solvent. An ionic strength of
        // zero gives kappa 0, which later skips the Debye-Hueckel term.
        this.kappa=Math.sqrt(2.0*parameters.ionicstrength *sys.FPEPSI*16.0* Math.atan(1.0)/(epssolvent*parameters.boltz*parameters.temperature));

        //grid center
        double[] gridcenter=new double[3];
        // These parameter values stay the grid center unless centering is requested.
        gridcenter[0]=parameters.gridcenterX;
        gridcenter[1]=parameters.gridcenterY;
        gridcenter[2]=parameters.gridcenterZ;

        //optimal grid center

        double[] maxmin=PositionUtils.MaxMinCoordinate3DinclRadii(atoms);
        // Midpoint of the radius-inclusive bounding box. maxmin holds maxima in slots 0-2 and
        // minima in 3-5, so x from -1.2 to 2.0 gives 0.4. It is only printed.
        double[] optcenter=new double[3];
        optcenter[0]=0.5*(maxmin[0]+maxmin[3]);
        optcenter[1]=0.5*(maxmin[1]+maxmin[4]);
        optcenter[2]=0.5*(maxmin[2]+maxmin[5]);

        // The chosen center is written back into parameters, so a later call with centering off
        // reuses it. An unknown centermode keeps the parameter values.
        if(parameters.center){
            if (parameters.centermode.equals("MAXMIN")) {
                gridcenter[0]=0.5*(maxmin[0]+maxmin[3]);
                gridcenter[1]=0.5*(maxmin[1]+maxmin[4]);
                gridcenter[2]=0.5*(maxmin[2]+maxmin[5]);
            }else if (parameters.centermode.equals("COG")) {
                gridcenter=PositionUtils.cog(atoms, sys);
            }else if (parameters.centermode.equals("COM")) {
                gridcenter=PositionUtils.com(atoms, sys);
            }
            //store the new gridcenter
            parameters.gridcenterX=gridcenter[0];
            parameters.gridcenterY=gridcenter[1];
            parameters.gridcenterZ=gridcenter[2];
        }

        //grid is centered on gridcenter, so we want the lowest coord (0,0,0 coord of grid) to be centered on the gridcenter
        //what would be the lowest coordinate if gridcenter was (0,0,0)?
        //we should go (GPX/2 * gridspacing) into every direction in terms of x,y,z coordinates
        //this is the lowest coordinate on the grid; from this, go to a grid index=0,0,0
        gridstart[0]=gridcenter[0]-0.5*(gridspacing*GPX)-gridspacing/2.0;
        // Grid point n lies at gridstart+(n+1)*spacing. With GPY=65, spacing 0.1 and center 0,
        // gridstart is -3.25-0.05=-3.3, so point 32, the middle one, sits exactly at 0.
        gridstart[1]=gridcenter[1]-0.5*(gridspacing*GPY)-gridspacing/2.0;
        gridstart[2]=gridcenter[2]-0.5*(gridspacing*GPZ)-gridspacing/2.0;

        if(debug){
            System.out.println("SETTING UP GRID...");
            System.out.println("------------------");

            System.out.println("OPTIMAL GRID CENTER FOR SOLUTE [nm]: "+optcenter[0]+" "+optcenter[1]+" "+optcenter[2]);

            System.out.println("GRID CENTER [nm]: "+gridcenter[0]+" "+gridcenter[1]+" "+gridcenter[2]);

            System.out.println("GRIDSTART:                      "+gridstart[0]+" "+gridstart[1]+" "+gridstart[2]);
            System.out.println("SOLUTE MAX/MIN COORDINATE X:    "+maxmin[0]+"/"+maxmin[3]);
            System.out.println("SOLUTE MAX/MIN COORDINATE Y:    "+maxmin[1]+"/"+maxmin[4]);
            System.out.println("SOLUTE MAX/MIN COORDINATE Z:    "+maxmin[2]+"/"+maxmin[5]);

            System.out.println("EPS SOLUTE: "+epssolute);
            System.out.println("EPS SOLVENT: "+epssolvent);

            System.out.println("");
        }

        //check if any atoms are extending the boundaries of the grid and print diagnostic
        gridcheck();

        Arrays.fill(rhogrid,0);

        // Charges are spread onto rhogrid first, then the boundary helper works on the same array
        // using kappa. rhogrid becomes the right-hand side of the solve.
        PBcrgGrid.chargeGridtrilinear(gridspacing,gridstart,rhogrid);
        PBboundary.DebyeHueckel(gridspacing,gridstart,kappa,rhogrid);

        // Each link grid is filled from the two permittivities, the atom data and the grid
        // placement.
        PBeps.radiusboundaryEPSI(gridspacing,gridstart,epssolute,epssolvent,epsIgrid);
        PBeps.radiusboundaryEPSJ(gridspacing,gridstart,epssolute,epssolvent,epsJgrid);
        PBeps.radiusboundaryEPSK(gridspacing,gridstart,epssolute,epssolvent,epsKgrid);

        // Seeded by the boundary helper before the neighbour sums below are added to it.
        epsCgrid=new double[GPX*GPY*GPZ];
        PBboundary.setboundarySolvent(epssolvent,epsCgrid);

        // The constant is 4*pi.
        double epss4PI=epssolvent/12.5663706143591729;

        int count=0;
        // count advances with i fastest, matching index(). Links that would reach outside the grid
        // are skipped: corner (0,0,0) gets only epsIgrid[0], epsJgrid[0] and epsKgrid[0], while an
        // interior point gets all six.
        for(int k=0;k<GPZ;k++){
            for(int j=0;j<GPY;j++){
                for(int i=0;i<GPX;i++){
                    //see if on x boundary
                    if(i!=0) epsCgrid[count]=epsCgrid[count]+epsIgrid[count-1];
                    if(i!=GPX-1) epsCgrid[count]=epsCgrid[count]+epsIgrid[count];

                     //see if on y boundary
                    if(j!=0) epsCgrid[count]=epsCgrid[count]+epsJgrid[count-GPX];
                    if(j!=GPY-1) epsCgrid[count]=epsCgrid[count]+epsJgrid[count];

                     //see if on z boundary
                    if(k!=0) epsCgrid[count]=epsCgrid[count]+epsKgrid[count-GPX*GPY];
                    if(k!=GPZ-1) epsCgrid[count]=epsCgrid[count]+epsKgrid[count];

                    // The same screening term goes to every point: with spacing 0.1 and kappa 1 it
                    // adds epssolvent/(4*pi)*0.01/6.
                    if(kappa!=0){
                        //Debye-Huckel version
                        epsCgrid[count]=epsCgrid[count]+
                            epss4PI*Math.pow(gridspacing*kappa,2.0)/6.0;
                    }

                     count++;
                }
            }
        }

    }

    /**
     * Solves A*phi=rho, with A given by epsCgrid and the link grids, starting from phigrid.
     * rhogrid is overwritten with the residual, so setupGrid must be rerun before solving again.
     * Returns true once the residual 1-norm is at most acceptance times the 1-norm of the original
     * rhogrid. The initial check counts as iteration 1.
     */
    public boolean solveforpotential(int maxits, double acceptance){
        if (debug)
            System.out.println("Solving for potential...");

        boolean converged=false;

        //project zvector
        double[] zvec=new double[GPXGPYGPZ];

        double[] pvec=new double[GPXGPYGPZ];

        double znorm=0.0f;
        double anorm=0.0f;

        double aalpha=0.0f;
        double rdotz1=0.0f;
        double rdotz2=0.0f;
        double bbeta=0.0f;

        double pdotz=0.0f;

        int iter=1;

        //create lmatrix diag elements grid (for solver)
        double[] ldiag=new double[GPXGPYGPZ];

        //setup cholesky decomposition
        iccg.initpciccg(ldiag,epsCgrid,epsIgrid,epsJgrid,epsKgrid);

        znorm=0.0f;
        // znorm is the 1-norm of the right-hand side, taken before rhogrid turns into the
        // residual. If rhogrid is all zero, only an exact zero residual passes.
        for(int i=0;i<GPXGPYGPZ;i++){
            pvec[i]=phigrid[i];
            znorm+=Math.abs(rhogrid[i]);
        }

        // zvec = A*phigrid, used to form the starting residual.
        iccg.gqact(zvec,pvec,epsCgrid,epsIgrid,epsJgrid,epsKgrid);

        //algorithm to calculate A^-1*b for set of linear equations
        //create residual vector r=b-Ax
        //anorm is the 1-norm of the residual
            anorm=0.0f;
            for(int i=0;i<GPXGPYGPZ;i++){
                rhogrid[i]=rhogrid[i]-zvec[i];
                anorm+=Math.abs(rhogrid[i]);
            }

        // With acceptance 1e-6 and znorm 50, anorm must be at most 5e-5.
        if(anorm<=acceptance*znorm){
            System.out.println("CONVERGED AFTER "+iter+" iterations...");
            System.out.println("Exit: solveforpotential()");
            converged=true;
        }else if(iter==maxits){
            System.out.println();
            System.out.println("NO CONVERGENCE AFTER "+iter+" iterations...");
            System.out.println("RESULTS MAY NOT BE CORRECT!");
            System.out.println("Iterations anorm acceptance * znorm");
            System.out.println(iter+" "+anorm+" "+acceptance * znorm);
            System.out.println("Exit: solveforpotential()");
            System.out.println();
        }else{

            if(debug)
                System.out.println("DL5 (FDPB->Solveforpotental (init) -> iter anorm acceptance * znorm): "+iter+" "+anorm+" "+acceptance * znorm);

            //end init-stage

            //the first iteration is outside the loop
            //check convergence with solution phigrid
            //if not converged, get new solution and repeat

            iccg.pciccg(zvec,ldiag,rhogrid,epsIgrid,epsJgrid,epsKgrid);

            // r·z, with zvec holding the preconditioned residual.
            rdotz2=0.0f;
            for(int i=0;i<GPXGPYGPZ;i++) {
                rdotz2+=rhogrid[i]*zvec[i];
            }

            // bbeta is still 0 here, so the first search direction is just zvec.
            for(int i=0;i<GPXGPYGPZ;i++){
                pvec[i]=bbeta*pvec[i]+zvec[i];
            }

            rdotz1=rdotz2;
            // zvec is reused to hold A*p, needed for the step length.
            iccg.gqact(zvec,pvec,epsCgrid,epsIgrid,epsJgrid,epsKgrid);

            while (iter != maxits) {
                iter+=1;

                pdotz=0.0f;
                for(int i=0;i<GPXGPYGPZ;i++) {
                    pdotz+=pvec[i]*zvec[i];
                }

                // Step length: r·z divided by p·Ap.
                aalpha=rdotz1/pdotz;

                //setup solution for this iteration
                anorm=0.0f;
                // The potential and residual are updated together, and the residual norm is
                // accumulated in the same pass.
                for(int i=0;i<GPXGPYGPZ;i++){
                    phigrid[i]=phigrid[i]+aalpha*pvec[i];
                    rhogrid[i]=rhogrid[i]-aalpha*zvec[i];
                    anorm+=Math.abs(rhogrid[i]);
                }

                if(anorm<=acceptance*znorm){
                    System.out.println("CONVERGED AFTER "+iter+" iterations...");
                    System.out.println("Exit: solveforpotential()");
                    converged=true;
                    break;
                }else if(iter==maxits){
                    System.out.println();
                    System.out.println("NO CONVERGENCE AFTER "+iter+" iterations...");
                    System.out.println("RESULTS MAY NOT BE CORRECT!");
                    System.out.println("Iterations anorm acceptance * znorm");
                    System.out.println(iter+" "+anorm+" "+acceptance * znorm);
                    System.out.println("Exit: solveforpotential()");
                    System.out.println();
                    break;
                }else{
                    if(debug)
                        System.out.println("DL5 (FDPB->Solveforpotental-> iter anorm acceptance * znorm): "+iter+" "+anorm+" "+acceptance * znorm);
                    iccg.pciccg(zvec,ldiag,rhogrid,epsIgrid,epsJgrid,epsKgrid);
                    rdotz2=0.0f;
                    for(int i=0;i<GPXGPYGPZ;i++) {
                        rdotz2+=rhogrid[i]*zvec[i];
                    }

                    // Ratio of the new r·z to the old one. rdotz1 is replaced only after this,
                    // since beta needs both.
                    bbeta=rdotz2/rdotz1;

                    for(int i=0;i<GPXGPYGPZ;i++){
                        pvec[i]=bbeta*pvec[i]+zvec[i];
                    }

                    rdotz1=rdotz2;
                    iccg.gqact(zvec,pvec,epsCgrid,epsIgrid,epsJgrid,epsKgrid);
                }
            }
        }

        return converged;
    }

    /**
     * Prints the summed and average potential, then returns a four-slot array: slot 0 is the atom
     * energy from getdG times FPEPSI, and slots 1 to 3 are 0.0.
     */
    public double[] dGelec(boolean green){

        double potential=0.0f;
        double potential_shifted=0.0f;

        double green1=0.0f;
        double green2=0.0f;

        double phitot=0.0f;
        for(int i=0;i<GPXGPYGPZ;i++){
            phitot+=phigrid[i];
        }
        System.out.println("Overall Potential "+phitot+" "+atoms.charge[0]);
        // Mean potential over all grid points, scaled by FPEPSI.
        System.out.println("Average Potential [kj/mol]: "+phitot/GPXGPYGPZ*sys.FPEPSI);

        potential=getdG();

        double[] pot=new double[4];
        //fill up return value array
        //potential saved in kJ/mol
        pot[0]=potential*sys.FPEPSI;
        pot[1]=green1;
        pot[2]=green2;
        pot[3]=potential_shifted;

        return pot;
    }

    /**
     * For each atom, interpolates phigrid trilinearly at its position, multiplies by half its
     * charge and sums. This is half of sum q*phi, the usual electrostatic energy form.
     */
    final private double getdG(){
        int size=atoms.number;

        double pottmp=0.0f;
        double potential=0.0f;

        double[] ijk=new double[3];//ijk coordinate
        double[] fraction=new double[3];//fraction b/t pt and gridwall

        int I=0;
        int J=0;
        int K=0;

        for(int i=0;i<size;i++){
            //calculate ijk
            for(int j=0;j<sys.DIM;j++){
                ijk[j]=(atoms.pos[i][j]-gridstart[j])/gridspacing;
                fraction[j]=ijk[j]-(int)ijk[j];
            }

            // If atoms have not moved since setupGrid, gridcheck there kept each ijk at least 1,
            // so I, J and K are not negative.
            I=(int)ijk[0]-1;
            J=(int)ijk[1]-1;
            K=(int)ijk[2]-1;

            pottmp=
              (1.f-fraction[0])*(1.f-fraction[1])*(1.f-fraction[2])*phigrid[index(I,J,K)]+
              fraction[0]*(1.f-fraction[1])*(1.f-fraction[2])*phigrid[index(I+1,J,K)]+
              (1.f-fraction[0])*fraction[1]*(1.f-fraction[2])*phigrid[index(I,J+1,K)]+
              (fraction[0]*fraction[1])*(1.f-fraction[2])*phigrid[index(I+1,J+1,K)]+
              (1.f-fraction[0])*(1.f-fraction[1])*(fraction[2])*phigrid[index(I,J,K+1)]+
              (fraction[0])*(1.f-fraction[1])*(fraction[2])*phigrid[index(I+1,J,K+1)]+
              (1.f-fraction[0])*fraction[1]*(fraction[2])*phigrid[index(I,J+1,K+1)]+
              (fraction[0]*fraction[1])*(fraction[2])*phigrid[index(I+1,J+1,K+1)];

            potential+=0.5*pottmp*atoms.charge[i];

            if (debug){
                System.out.print("DL9 (FDPB->dGelec-> IJK pottmp potential: "+I+" "+J+" "+K);
                System.out.println(" "+pottmp+" "+potential);
            }
        }
        return potential;
    }

    //check if any atoms are extending the grid boundaries
    final void gridcheck(){
        int size=atoms.number;

        for (int i=0;i<size;i++){
            double rad=atoms.radius[i];
            // Allowed range runs from the first grid point, gridstart+spacing, to the last,
            // gridstart+GPX*spacing. With GPX 65, spacing 0.1 and gridstart -3.3, an atom's x
            // extent must lie within -3.2 to 3.2.
            if(atoms.pos[i][0]+rad > gridstart[0]+GPX*gridspacing ||
               atoms.pos[i][0]-rad < gridstart[0]+gridspacing ||
               atoms.pos[i][1]+rad > gridstart[1]+GPY*gridspacing ||
               atoms.pos[i][1]-rad < gridstart[1]+gridspacing ||
               atoms.pos[i][2]+rad > gridstart[2]+GPZ*gridspacing ||
               atoms.pos[i][2]-rad < gridstart[2]+gridspacing){

               System.out.println("ATOM EXTENDING GRID! ABORTING...");
               System.out.println("--------------------------------");

               // Atom IDs are printed one-based. System.exit(0) then ends the whole program at the
               // first offending atom.
               System.out.println("ATOM ID:     "+(i+1));
               System.out.println("ATOM NAME:   "+atoms.name[i]);
               System.out.println("ATOM POS:    "+atoms.pos[i][0]+" "+atoms.pos[i][1]+" "+atoms.pos[i][2]);
               System.out.println("ATOM RADIUS: "+rad);

               System.out.println("GRID START   "+gridstart[0]+" "+gridstart[1]+" "+gridstart[2]);
               System.out.println("GRID BOX     "+GPX*gridspacing+" "+GPY*gridspacing+" "+GPZ*gridspacing);
               System.exit(0);

            }
        }

    }

    /**
     * x runs fastest: with GPX 65 and GPY 65, (2,1,0) maps to 67. No bounds check is done.
     */
    final int index(int x, int y, int z) {
       return (x + GPX * (y + GPY * z));
    }

    /**
     * These shared values are replaced from parameters on the next setupGrid call.
     */
    public void setpermittivity(double solute, double solvent){
        epssolute=solute;
        epssolvent=solvent;
    }

    /**
     * Returns the array itself, so later solves and setupGrid calls change what the caller holds.
     */
    public double[] getpotential(){
        return phigrid;
    }

    /**
     * Also the shared static array, rewritten by every setupGrid call.
     */
    public double[] getgridstart(){
        return gridstart;
    }
}
