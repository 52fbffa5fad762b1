// Stand-in for the maker's dev.entities.Customer, which no registry serves: nothing calls a member of it.
package dev.entities;

public class Customer
  {
  }
