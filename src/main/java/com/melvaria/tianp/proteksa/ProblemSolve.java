/*
 * Shows the problem-solution layout under its menu title; show isn't overridden.
 */
package com.melvaria.tianp.proteksa;

public class ProblemSolve extends Screen {
    public ProblemSolve() {
        super(R.layout.problem_solution, R.string.menu_problem_solution);
    }
}
