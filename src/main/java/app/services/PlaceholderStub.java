package app.services;

public class PlaceholderStub {
 
}
